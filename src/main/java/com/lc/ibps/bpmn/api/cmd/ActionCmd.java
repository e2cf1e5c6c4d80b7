/*
 * A command for one action on a process instance; BpmnContextUtil stores commands under getInstId,
 * so an implementation must have its instance id set before it is stored there.
 */
package com.lc.ibps.bpmn.api.cmd;

import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

import java.util.List;
import java.util.Map;

/**
 * 流程动作命令，按流程实例保存在上下文中。
 */
public interface ActionCmd {

	String getInstId();

	/**
	 * 取传递变量，不存在时返回null。
	 */
	Object getTransitVars(String key);

	String getDestination();

	/**
	 * 节点ID到执行人的映射，不为null。
	 */
	Map<String, List<BpmIdentity>> getBpmIdentities();

	String getCurUser();

	/**
	 * The current user is settable, so a caller can attach the acting user after building the
	 * command.
	 */
	void setCurUser(String curUser);

	ActionType getActionType();
}
