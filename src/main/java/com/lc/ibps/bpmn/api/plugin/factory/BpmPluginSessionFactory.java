package com.lc.ibps.bpmn.api.plugin.factory;

import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.plugin.session.TaskActionPluginSession;

/**
 * 插件会话工厂。
 */
public interface BpmPluginSessionFactory {

	/**
	 * task可为null。
	 */
	TaskActionPluginSession buildTaskActionPluginSession(BpmDelegateTask task, TaskFinishCmd cmd);
}
