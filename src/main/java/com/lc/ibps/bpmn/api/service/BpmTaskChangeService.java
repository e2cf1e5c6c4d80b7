package com.lc.ibps.bpmn.api.service;

/**
 * 任务变更（转办、代理）服务。
 */
public interface BpmTaskChangeService {

	/**
	 * 取任务指定状态的变更记录（JSON数组）。
	 */
	String findByTask(String taskId, String status);
}
