/*
 * Serializable, cloneable bean for a process definition that implements IBpmDefine and keeps its
 * three XML strings in a separate BpmDefineXmlPo that shares its id. The XML getters delegate to
 * that child and return null while it is absent, and the XML setters create it on demand through
 * xmlPo(), stamping it with the current id. setId keeps the child's id in step, and
 * getDefId/setDefId are aliases for the same id field. clone copies fields by reference through
 * Object.clone but builds a fresh XML child, so a copy and its original do not share XML.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.bpmn.api.model.define.IBpmDefine;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 流程定义，XML 保存在同一ID的 BpmDefineXmlPo 中
 */
public class BpmDefinePo implements IBpmDefine, Serializable, Cloneable {

	private String id;
	private String defKey;
	private String name;
	private String desc;
	private String typeId;
	private String status;
	private String testStatus;
	private Integer version;
	private String isMain;
	private String mainDefId;
	private String bpmnDefId;
	private String bpmnDeployId;
	private String parentDefId;
	private String srcDefId;
	private String parentNodeId;
	private String boCode;
	private Integer boVersion;
	private String createBy;
	private Date createTime;
	private String updateBy;
	private Date updateTime;
	/**
	 * Null until an XML setter runs or setBpmDefineXmlPo is called, which is why every XML getter
	 * checks it before delegating.
	 */
	private BpmDefineXmlPo bpmDefineXmlPo;
	/**
	 * Left null until set; clone does not copy these three lists, so a clone and its original
	 * share the same list objects and an add through one shows in the other.
	 */
	private List<BpmAuthPo> auths;
	private List<BpmTaskReminderPo> reminders;
	private List<BpmTrigerFlowPo> trigerFlows;
	/** 当前用户是否已收藏（查询时填入，不保存） */
	private boolean favorites;

	public String getId() {
		return id;
	}

	/** id 与 defId 为同一字段，XML 记录的 id 随之变化 */
	public void setId(String id) {
		this.id = id;
		// Only an existing child is updated here; if none exists yet, xmlPo() copies the id at the
		// moment it creates one.
		if (bpmDefineXmlPo != null) {
			bpmDefineXmlPo.setId(id);
		}
	}

	public String getDefId() {
		return id;
	}

	public void setDefId(String defId) {
		// Routed through setId so the XML child's id changes too; assigning the field directly
		// would leave the two ids out of step.
		setId(defId);
	}

	public String getDefKey() {
		return defKey;
	}

	public void setDefKey(String defKey) {
		this.defKey = defKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTestStatus() {
		return testStatus;
	}

	public void setTestStatus(String testStatus) {
		this.testStatus = testStatus;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getIsMain() {
		return isMain;
	}

	public void setIsMain(String isMain) {
		this.isMain = isMain;
	}

	public String getMainDefId() {
		return mainDefId;
	}

	public void setMainDefId(String mainDefId) {
		this.mainDefId = mainDefId;
	}

	public String getBpmnDefId() {
		return bpmnDefId;
	}

	public void setBpmnDefId(String bpmnDefId) {
		this.bpmnDefId = bpmnDefId;
	}

	public String getBpmnDeployId() {
		return bpmnDeployId;
	}

	public void setBpmnDeployId(String bpmnDeployId) {
		this.bpmnDeployId = bpmnDeployId;
	}

	public String getParentDefId() {
		return parentDefId;
	}

	public void setParentDefId(String parentDefId) {
		this.parentDefId = parentDefId;
	}

	public String getSrcDefId() {
		return srcDefId;
	}

	public void setSrcDefId(String srcDefId) {
		this.srcDefId = srcDefId;
	}

	public String getParentNodeId() {
		return parentNodeId;
	}

	public void setParentNodeId(String parentNodeId) {
		this.parentNodeId = parentNodeId;
	}

	public String getBoCode() {
		return boCode;
	}

	public void setBoCode(String boCode) {
		this.boCode = boCode;
	}

	public Integer getBoVersion() {
		return boVersion;
	}

	public void setBoVersion(Integer boVersion) {
		this.boVersion = boVersion;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public BpmDefineXmlPo getBpmDefineXmlPo() {
		return bpmDefineXmlPo;
	}

	public void setBpmDefineXmlPo(BpmDefineXmlPo bpmDefineXmlPo) {
		this.bpmDefineXmlPo = bpmDefineXmlPo;
	}

	public List<BpmAuthPo> getAuths() {
		return auths;
	}

	public void setAuths(List<BpmAuthPo> auths) {
		this.auths = auths;
	}

	public List<BpmTaskReminderPo> getReminders() {
		return reminders;
	}

	public void setReminders(List<BpmTaskReminderPo> reminders) {
		this.reminders = reminders;
	}

	public List<BpmTrigerFlowPo> getTrigerFlows() {
		return trigerFlows;
	}

	public void setTrigerFlows(List<BpmTrigerFlowPo> trigerFlows) {
		this.trigerFlows = trigerFlows;
	}

	public boolean isFavorites() {
		return favorites;
	}

	public void setFavorites(boolean favorites) {
		this.favorites = favorites;
	}

	public String getDefXml() {
		// Null-safe read: returns null instead of creating an empty child, so reading XML never
		// changes the object; the other two XML getters follow the same rule.
		return bpmDefineXmlPo == null ? null : bpmDefineXmlPo.getDefXml();
	}

	public void setDefXml(String defXml) {
		// Goes through xmlPo(), so setting XML on a definition with no child first creates one
		// carrying the current id; the other two XML setters work the same way.
		xmlPo().setDefXml(defXml);
	}

	public String getBpmnXml() {
		return bpmDefineXmlPo == null ? null : bpmDefineXmlPo.getBpmnXml();
	}

	public void setBpmnXml(String bpmnXml) {
		xmlPo().setBpmnXml(bpmnXml);
	}

	public String getPrimaryBpmnXml() {
		return bpmDefineXmlPo == null ? null : bpmDefineXmlPo.getPrimaryBpmnXml();
	}

	public void setPrimaryBpmnXml(String primaryBpmnXml) {
		xmlPo().setPrimaryBpmnXml(primaryBpmnXml);
	}

	/**
	 * Returns the XML child, creating it on first use with the id as it is at that moment. If id
	 * is still null then, the child's id is null too, but a later setId or setDefId updates it
	 * because the child now exists.
	 */
	private BpmDefineXmlPo xmlPo() {
		if (bpmDefineXmlPo == null) {
			bpmDefineXmlPo = new BpmDefineXmlPo();
			bpmDefineXmlPo.setId(id);
		}
		return bpmDefineXmlPo;
	}

	/** 复制时XML记录也一并复制 */
	@Override
	public BpmDefinePo clone() throws CloneNotSupportedException {
		// Object.clone copies bpmDefineXmlPo by reference, so without the block below the clone
		// and the original would write into one shared XML child.
		BpmDefinePo po = (BpmDefinePo) super.clone();
		if (bpmDefineXmlPo != null) {
			po.bpmDefineXmlPo = new BpmDefineXmlPo();
			// The clone holds the same id as this object, so the new child matches it; a later
			// setId on the clone updates only the clone's child.
			po.bpmDefineXmlPo.setId(id);
			po.bpmDefineXmlPo.setDefXml(bpmDefineXmlPo.getDefXml());
			po.bpmDefineXmlPo.setBpmnXml(bpmDefineXmlPo.getBpmnXml());
			po.bpmDefineXmlPo.setPrimaryBpmnXml(bpmDefineXmlPo.getPrimaryBpmnXml());
		}
		return po;
	}
}
