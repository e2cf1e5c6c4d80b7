package com.lc.ibps.bpmn.persistence.dao.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineDao;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineXmlDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;

/**
 * <pre>
 * 描述：流程定义基本表 DAO实现
 * 流程定义与其XML记录（同一ID）一起保存、删除；返回流程定义的 get/getBy/findBy 查询都带上XML记录。
 * </pre>
 */
@Repository
public class BpmDefineDaoImpl extends MyBatisDao<String, BpmDefinePo> implements BpmDefineDao, BpmDefineQueryDao {

	@Resource
	private BpmDefineXmlDao bpmDefineXmlDao;

	/** Inserts the definition and its XML row (an empty one when the PO has no XML). */
	@Override
	public void create(BpmDefinePo po) {
		// A createTime already set is kept.
		if (po.getCreateTime() == null) {
			po.setCreateTime(new Date());
		}
		super.create(po);
		BpmDefineXmlPo xmlPo = po.getBpmDefineXmlPo();
		// Every definition gets an XML row with its id; when none was given, an empty one is
		// created and set on the PO.
		if (xmlPo == null) {
			xmlPo = new BpmDefineXmlPo();
			po.setBpmDefineXmlPo(xmlPo);
		}
		xmlPo.setId(po.getId());
		bpmDefineXmlDao.create(xmlPo);
	}

	/** Writes the non-null fields of the definition and of its XML row; the XML row is created when missing. */
	@Override
	public void update(BpmDefinePo po) {
		super.update(po);
		BpmDefineXmlPo xmlPo = po.getBpmDefineXmlPo();
		// Without an XML object, the XML row is left as it is.
		if (xmlPo == null) {
			return;
		}
		xmlPo.setId(po.getId());
		// Zero updated rows means this id has no XML row yet, so one is inserted.
		if (bpmDefineXmlDao.updateByKey("update", xmlPo) == 0) {
			bpmDefineXmlDao.create(xmlPo);
		}
	}

	@Override
	public void delete(String id) {
		// The XML row goes before the definition row.
		bpmDefineXmlDao.delete(id);
		super.delete(id);
	}

	@Override
	public void updateToMain(String defId) {
		updateByKey("updateToMain", defId);
	}

	@Override
	public void updateStatus(String defId, String status) {
		updateByKey("updateStatus", b().a("defId", defId).a("status", status).p());
	}

	@Override
	public void updateDefineType(String typeId, List<String> defIds) {
		// A null or empty list runs no statement.
		if (BeanUtils.isEmpty(defIds)) {
			return;
		}
		updateByKey("updateDefineType", b().a("typeId", typeId).a("defIds", defIds).p());
	}

	@Override
	public void delActByteArrayByDefId(String defId) {
		updateByKey("delActByteArrayByDefId", defId);
	}

	@Override
	public void delActDeployByDefId(String defId) {
		updateByKey("delActDeployByDefId", defId);
	}

	@Override
	public void delActDefByDefId(String defId) {
		updateByKey("delActDefByDefId", defId);
	}

	/** Deletes the child definitions (and their XML) of defId; with parentDefKey, only those whose key starts with it. */
	@Override
	public void delByParent(String defId, String parentDefKey) {
		// The children's XML rows are deleted before the child definitions.
		bpmDefineXmlDao.delByParent(defId, parentDefKey);
		updateByKey("delByParent", b().a("parentDefId", defId).a("parentDefKey", parentDefKey).p());
	}

	@Override
	public BpmDefinePo getByBpmnDefId(String bpmnDefId) {
		return getByKey("getByBpmnDefId", bpmnDefId);
	}

	@Override
	public BpmDefinePo getByBpmnDeployId(String deployId) {
		return getByKey("getByBpmnDeployId", deployId);
	}

	/** The main version when isMain, else the highest version of the key. */
	@Override
	public BpmDefinePo getByDefKey(String defKey, boolean isMain) {
		return getByKey("getByDefKey", b().a("defKey", defKey).a("isMain", isMain).p());
	}

	/** The definition of this id; null when isMain and it is not the main version. */
	@Override
	public BpmDefinePo getByDefId(String defId, boolean isMain) {
		return getByKey("getByDefId", b().a("defId", defId).a("isMain", isMain).p());
	}

	/** The highest version of the key (drafts have 0), or null when the key has no definition. */
	@Override
	public Integer getMaxVersion(String defKey) {
		// The max is read through countByKey and may be null.
		return countByKey("getMaxVersion", defKey);
	}

	@Override
	public List<BpmDefinePo> findByDefKey(String defKey) {
		return findByKey("findByDefKey", defKey);
	}

	@Override
	public List<BpmDefinePo> findByCreatorId(String userId) {
		return findByKey("findByCreatorId", userId);
	}

	@Override
	public List<BpmDefinePo> findHisByDefKey(String defKey) {
		return findByKey("findHisByDefKey", defKey);
	}

	@Override
	public List<BpmDefinePo> findByMap(Map<String, Object> params) {
		return findByKey("findByMap", params);
	}

	@Override
	public List<BpmDefinePo> queryDef(Map<String, Object> params) {
		return findByKey("queryDef", params);
	}

	@Override
	public List<BpmDefinePo> findByBoCodes(String... boCodes) {
		// With no codes, an empty list is returned and no query runs.
		if (BeanUtils.isEmpty(boCodes)) {
			return Collections.emptyList();
		}
		return findByKey("findByBoCodes", b().a("boCodes", Arrays.asList(boCodes)).p());
	}

	@Override
	public BpmDefinePo getCallActivity(String defKey, String parentdefKey, String parentdefId) {
		// The statement takes parentDefKey and parentDefId, so the lower-case argument names map
		// to those keys.
		return getByKey("getCallActivity", b().a("defKey", defKey).a("parentDefKey", parentdefKey).a("parentDefId", parentdefId).p());
	}

	/** The main versions of the child definitions of a parent; the parameter is the parent's defId. */
	@Override
	public List<BpmDefinePo> findCallActivity(String parentDefId) {
		return findByKey("findCallActivity", parentDefId);
	}
}
