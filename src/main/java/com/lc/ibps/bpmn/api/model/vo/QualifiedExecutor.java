/*
 * Serializable holder of one candidate executor for a task: an id, a display executor string and a
 * type. All three are plain mutable strings with no checks.
 */
package com.lc.ibps.bpmn.api.model.vo;

import java.io.Serializable;

/**
 * 任务的候选执行人。
 */
public class QualifiedExecutor implements Serializable {
	private static final long serialVersionUID = 1L;

	private String executId;
	private String executor;
	private String type;

	public String getExecutId() {
		return executId;
	}

	public void setExecutId(String executId) {
		this.executId = executId;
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
}
