/*
 * Read-only description of a task action: name, description, action type, supported node kinds and
 * whether scripts are supported.
 */
package com.lc.ibps.bpmn.api.plugin.define;

import com.lc.ibps.bpmn.api.constant.ActionType;

/**
 * 任务动作定义。
 */
public interface ITaskActionHandlerDefine {

	/**
	 * 动作名，即按钮别名。
	 */
	String getName();

	String getDescription();

	ActionType getActionType();

	/**
	 * 支持的节点：start、usertask、signtask、both、all。
	 */
	String getSupportType();

	boolean isSupportScript();
}
