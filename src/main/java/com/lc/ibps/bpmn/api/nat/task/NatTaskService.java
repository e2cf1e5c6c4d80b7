/*
 * Looks up an engine task by its task id, returning either the delegate task or its variables.
 */
package com.lc.ibps.bpmn.api.nat.task;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;

import java.util.Map;

/**
 * 引擎任务服务。
 */
public interface NatTaskService {

	BpmDelegateTask getByTaskId(String taskId);

	/**
	 * 取引擎任务的变量。
	 */
	Map<String, Object> getVariables(String taskId);
}
