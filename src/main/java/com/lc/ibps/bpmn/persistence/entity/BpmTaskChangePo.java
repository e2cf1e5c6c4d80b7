package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;

/**
 * 任务转办
 */
public class BpmTaskChangePo implements Serializable {

	private String id;
	private String taskId;
	private String status;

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
}
