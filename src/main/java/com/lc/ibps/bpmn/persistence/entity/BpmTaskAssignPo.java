/*
 * Serializable bean for one task candidate entry: an executor string with a type, tied to a task
 * id and a process instance id. Type and executor are free-form Strings, so the class enforces no
 * pairing between them.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;

/**
 * 任务候选人
 */
public class BpmTaskAssignPo implements Serializable {

	private String id;
	private String executor;
	private String type;
	private String taskId;
	private String procInstId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExecutor() {
		return executor;
	}

	public void setExecutor(String executor) {
		this.executor = executor;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}
}
