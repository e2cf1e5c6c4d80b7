/*
 * Serializable bean for a process task that implements IBpmTask, carrying its own id and a
 * separate taskId, the owning instance, definition, bpmn instance and node ids, plus ownership,
 * lock, suspension and reminder data. Every field is stored and returned as given; no accessor
 * derives one field from another or checks values.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.bpmn.api.model.task.IBpmTask;

import java.io.Serializable;
import java.util.Date;

/**
 * 流程任务
 */
public class BpmTaskPo implements Serializable, IBpmTask {

	private String id;
	/**
	 * Separate from id; the setters never copy one into the other, so setting one leaves the other
	 * unchanged.
	 */
	private String taskId;
	private String name;
	private String subject;
	private String procInstId;
	private String procDefId;
	private String procDefKey;
	private String bpmnInstId;
	private String nodeId;
	private String status;
	private String lockUser;
	/**
	 * An Integer so it can be null; no set of values is defined in this class.
	 */
	private Integer suspendState;
	/**
	 * Stored as a String rather than a boolean, so any text or null is accepted.
	 */
	private String allowShfit;
	private String ownerName;
	/**
	 * A boxed Integer that starts null, not zero; incrementing it without a null check throws
	 * NullPointerException on unboxing.
	 */
	private Integer remindTimes;
	private String executionId;
	private String ownerId;
	/**
	 * Stored as given; a null value gets no special meaning here.
	 */
	private String parentId;
	private String typeId;
	private Date createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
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

	public String getBpmnInstId() {
		return bpmnInstId;
	}

	public void setBpmnInstId(String bpmnInstId) {
		this.bpmnInstId = bpmnInstId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLockUser() {
		return lockUser;
	}

	public void setLockUser(String lockUser) {
		this.lockUser = lockUser;
	}

	public Integer getSuspendState() {
		return suspendState;
	}

	public void setSuspendState(Integer suspendState) {
		this.suspendState = suspendState;
	}

	public String getAllowShfit() {
		return allowShfit;
	}

	public void setAllowShfit(String allowShfit) {
		this.allowShfit = allowShfit;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public Integer getRemindTimes() {
		return remindTimes;
	}

	public void setRemindTimes(Integer remindTimes) {
		this.remindTimes = remindTimes;
	}

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
