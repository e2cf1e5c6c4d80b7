/*
 * Holds an engine execution's id, its actId and its process instance id as plain fields with
 * getters and setters; nothing is checked or derived.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;

/**
 * 流程引擎执行实例（ACT_RU_EXECUTION）
 */
public class ActExecutionPo implements Serializable {

	private String id;
	private String actId;
	private String procInstId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}
}
