/*
 * Finishes a task from a finish command and reports success as a boolean.
 */
package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;

/**
 * 任务动作服务。
 */
public interface BpmTaskActionService {

	boolean finishTask(TaskFinishCmd cmd);
}
