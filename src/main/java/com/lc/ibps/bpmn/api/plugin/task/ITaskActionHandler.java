package com.lc.ibps.bpmn.api.plugin.task;

import com.lc.ibps.bpmn.api.plugin.define.ITaskActionHandlerDefine;
import com.lc.ibps.bpmn.api.plugin.session.TaskActionPluginSession;

/**
 * 任务动作处理器。
 */
public interface ITaskActionHandler {

	/**
	 * 执行动作，返回是否成功。
	 */
	Boolean execute(TaskActionPluginSession session, ITaskActionHandlerDefine define);
}
