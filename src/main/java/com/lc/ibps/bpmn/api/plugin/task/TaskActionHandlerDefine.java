/*
 * Immutable task action definition built from one configuration line. Every field is final and set
 * in the constructor, and handler names the Spring bean that TaskActionHandlerConfig resolves.
 * actionType is null when the configured key matched no ActionType, and handler is null when the
 * line had no fifth value.
 */
package com.lc.ibps.bpmn.api.plugin.task;

import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.plugin.define.ITaskActionHandlerDefine;

/**
 * 任务动作定义，handler 为处理器的 bean 名。
 */
public class TaskActionHandlerDefine implements ITaskActionHandlerDefine {
	private final String name;
	private final String description;
	private final ActionType actionType;
	private final String supportType;
	private final boolean supportScript;
	private final String handler;

	public TaskActionHandlerDefine(String name, String description, ActionType actionType, String supportType, boolean supportScript, String handler) {
		this.name = name;
		this.description = description;
		this.actionType = actionType;
		this.supportType = supportType;
		this.supportScript = supportScript;
		this.handler = handler;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public ActionType getActionType() {
		return actionType;
	}

	@Override
	public String getSupportType() {
		return supportType;
	}

	@Override
	public boolean isSupportScript() {
		return supportScript;
	}

	public String getHandler() {
		return handler;
	}
}
