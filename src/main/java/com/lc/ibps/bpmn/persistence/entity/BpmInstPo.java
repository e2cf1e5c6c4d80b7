/*
 * Serializable bean for a process instance that implements IBpmProcInst, carrying its own id
 * alongside the definition id, key and name, the bpmn definition and instance ids, a business key,
 * audit fields, status, current node and parent instance id. BpmInstHisPo extends it without
 * adding members, so both use exactly these fields and accessors. Every accessor stores or returns
 * its value unchanged; nothing here derives one field from another.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;

import java.io.Serializable;
import java.util.Date;

/**
 * 流程实例
 */
public class BpmInstPo implements Serializable, IBpmProcInst {

	private String id;
	private String subject;
	private String procDefId;
	private String procDefKey;
	private String bpmnDefId;
	/**
	 * Separate from id; no setter copies one into the other, so setting either leaves the other
	 * unchanged.
	 */
	private String bpmnInstId;
	private String bizKey;
	private String createBy;
	private Date createTime;
	private String updateBy;
	private Date updateTime;
	/**
	 * Null while unset; the class neither derives it from createTime nor checks that it comes
	 * after it.
	 */
	private Date endTime;
	/**
	 * Boxed Long stored as given; nothing here computes it from createTime and endTime, and this
	 * class fixes no unit for it.
	 */
	private Long duration;
	private String curNode;
	private String procDefName;
	private String status;
	/**
	 * Stored as given; a null value gets no special handling in this class.
	 */
	private String parentInstId;
	/**
	 * An Integer rather than a boolean, so it can be null or any number; no range is enforced.
	 */
	private Integer isForbidden;
	private String typeId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	public String getProcDefKey() {
		return procDefKey;
	}

	public void setProcDefKey(String procDefKey) {
		this.procDefKey = procDefKey;
	}

	public String getBpmnDefId() {
		return bpmnDefId;
	}

	public void setBpmnDefId(String bpmnDefId) {
		this.bpmnDefId = bpmnDefId;
	}

	public String getBpmnInstId() {
		return bpmnInstId;
	}

	public void setBpmnInstId(String bpmnInstId) {
		this.bpmnInstId = bpmnInstId;
	}

	public String getBizKey() {
		return bizKey;
	}

	public void setBizKey(String bizKey) {
		this.bizKey = bizKey;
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

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public String getCurNode() {
		return curNode;
	}

	public void setCurNode(String curNode) {
		this.curNode = curNode;
	}

	public String getProcDefName() {
		return procDefName;
	}

	public void setProcDefName(String procDefName) {
		this.procDefName = procDefName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getParentInstId() {
		return parentInstId;
	}

	public void setParentInstId(String parentInstId) {
		this.parentInstId = parentInstId;
	}

	public Integer getIsForbidden() {
		return isForbidden;
	}

	public void setIsForbidden(Integer isForbidden) {
		this.isForbidden = isForbidden;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
}
