package com.lc.ibps.bpmn.api.plugin.task;

import com.lc.ibps.bpmn.api.plugin.define.ITaskActionHandlerDefine;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 任务动作配置。
 */
@Component("taskActionHandlerConfig")
public class TaskActionHandlerConfig {

	public List<ITaskActionHandlerDefine> getAllActionHandlerDefList() {
		throw new UnsupportedOperationException();
	}

	public ITaskActionHandlerDefine getTaskActionHandlerDef(String actionName) {
		throw new UnsupportedOperationException();
	}

	public ITaskActionHandler getTaskActionHandler(String actionName) {
		throw new UnsupportedOperationException();
	}
}
