package com.lc.ibps.bpmn.api.context;

import com.lc.ibps.bpmn.api.cmd.ActionCmd;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 流程上下文，按流程实例ID保存当前的动作命令。
 */
public class BpmnContextUtil {
	private static final Map<String, ActionCmd> ACTION_CMDS = new ConcurrentHashMap<String, ActionCmd>();

	/**
	 * 保存命令，以命令的流程实例ID为键。
	 */
	public static void setActionCmd(ActionCmd cmd) {
		if (cmd == null || cmd.getInstId() == null) {
			throw new IllegalArgumentException("动作命令或其流程实例ID为空！");
		}
		ACTION_CMDS.put(cmd.getInstId(), cmd);
	}

	/**
	 * 取流程实例的命令，没有时返回null。
	 */
	public static ActionCmd getActionCmd(String instId) {
		if (instId == null) {
			return null;
		}
		return ACTION_CMDS.get(instId);
	}

	/**
	 * 清除流程实例的命令。
	 */
	public static void clearTaskByInstId(String instId) {
		if (instId == null) {
			return;
		}
		ACTION_CMDS.remove(instId);
	}
}
