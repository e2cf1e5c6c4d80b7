package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;

/**
 * 任务催办记录
 */
public class BpmTaskReminderRecPo implements Serializable {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
