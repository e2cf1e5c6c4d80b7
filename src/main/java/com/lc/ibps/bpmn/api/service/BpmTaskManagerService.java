package com.lc.ibps.bpmn.api.service;

/**
 * 任务管理服务。
 */
public interface BpmTaskManagerService {

	/**
	 * 通过任务ID（逗号分隔）手动结束流程。
	 */
	void endProcessByTaskIds(String taskIds, String reserved, String opinion, String userId) throws Exception;
}
