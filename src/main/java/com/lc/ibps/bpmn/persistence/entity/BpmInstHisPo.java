package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;

/**
 * 流程实例历史
 */
public class BpmInstHisPo implements Serializable {

	private String id;
	private String procDefId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}
}
