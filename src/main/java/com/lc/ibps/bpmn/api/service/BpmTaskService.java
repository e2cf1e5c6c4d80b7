package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;

import java.util.List;
import java.util.Map;

/**
 * 流程任务服务。
 */
public interface BpmTaskService {

	/**
	 * 将引擎任务转为流程任务（BpmTaskPo）。
	 */
	IBpmTask convertTask(BpmDelegateTask task);

	/**
	 * 任务的执行人，含"type"、"id"、"partyType"键。
	 */
	List<Map<String, Object>> getUserByTask(String taskId);
}
