/*
 * Serializable bean for one task reminder record tying a task id to a user id and a reminder type;
 * remindType is a boxed Short, so it reads null until set and no range is enforced.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;

/**
 * 任务催办记录
 */
public class BpmTaskReminderRecPo implements Serializable {

	private String id;
	private String taskId;
	private String userId;
	private Short remindType;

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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Short getRemindType() {
		return remindType;
	}

	public void setRemindType(Short remindType) {
		this.remindType = remindType;
	}
}
