/*
 * Carries the engine task and the finish command into a task action handler.
 */
package com.lc.ibps.bpmn.api.plugin.session;

import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;

/**
 * 任务动作插件会话。
 */
public interface TaskActionPluginSession {

	/**
	 * 引擎任务，可为null。
	 */
	BpmDelegateTask getBpmDelegateTask();

	TaskFinishCmd getTaskFinishCmd();
}
