/*
 * Carries one approval opinion: the instance, definition and task it belongs to, the auditor, a
 * status and opinion text, and the creation and completion times. All state is plain fields with
 * getters and setters; nothing is validated, defaulted or derived, so every field stays null until
 * set.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 流程审批意见
 */
public class BpmApprovePo implements Serializable {

	private String id;
	private String procInstId;
	private String taskKey;
	private String status;
	private String opinion;
	/**
	 * qualfieds is a free String; no format and no link to the other fields is enforced here.
	 */
	private String qualfieds;
	private String procDefId;
	private String taskId;
	private String taskName;
	private String auditor;
	/**
	 * createTime and completeTime are independent; no order between them is checked, and
	 * completeTime may stay null.
	 */
	private Date createTime;
	private Date completeTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getTaskKey() {
		return taskKey;
	}

	public void setTaskKey(String taskKey) {
		this.taskKey = taskKey;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public String getQualfieds() {
		return qualfieds;
	}

	public void setQualfieds(String qualfieds) {
		this.qualfieds = qualfieds;
	}

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getAuditor() {
		return auditor;
	}

	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(Date completeTime) {
		this.completeTime = completeTime;
	}
}
