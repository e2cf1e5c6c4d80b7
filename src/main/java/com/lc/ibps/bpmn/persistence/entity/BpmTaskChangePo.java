/*
 * Serializable bean for a task reassignment record, linking a task and process instance to an
 * owner id and an executor id, with a status string and a creation time.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 任务转办
 */
public class BpmTaskChangePo implements Serializable {

	private String id;
	private String taskId;
	/**
	 * A plain String with no allowed values defined here; any text or null is stored.
	 */
	private String status;
	private String procInstId;
	private String ownerId;
	private String executorId;
	/**
	 * The setter keeps the caller's Date object, so mutating that Date later alters this record's
	 * time too.
	 */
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getExecutorId() {
		return executorId;
	}

	public void setExecutorId(String executorId) {
		this.executorId = executorId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
