/*
 * Keeps two process-wide, static maps keyed by process instance id: the current action command and
 * the engine tasks created while that command runs. Because the state is static it is shared by
 * every caller in the JVM, and nothing here ever removes a command. A command is only replaced
 * when setActionCmd is called again for the same instance, and clearTaskByInstId drops only the
 * tasks.
 */
package com.lc.ibps.bpmn.api.context;

import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 流程上下文，按流程实例ID保存当前的动作命令及其间引擎新建的任务。
 */
public class BpmnContextUtil {
	/**
	 * ConcurrentHashMap rejects null keys and values, which is why setActionCmd refuses a null
	 * instance id and getActionCmd checks for null before calling get.
	 */
	private static final Map<String, ActionCmd> ACTION_CMDS = new ConcurrentHashMap<String, ActionCmd>();
	private static final Map<String, List<BpmDelegateTask>> TASKS = new ConcurrentHashMap<String, List<BpmDelegateTask>>();

	/**
	 * 保存命令，以命令的流程实例ID为键。
	 */
	public static void setActionCmd(ActionCmd cmd) {
		if (cmd == null || cmd.getInstId() == null) {
			throw new IllegalArgumentException("动作命令或其流程实例ID为空！");
		}
		// A second command for the same instance replaces the first.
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
	 * 缓存引擎为流程实例新建的任务。
	 */
	public static void addTask(String instId, BpmDelegateTask task) {
		// A null instId reaches ConcurrentHashMap.get here and throws NullPointerException,
		// because there is no null guard as in the other methods.
		List<BpmDelegateTask> tasks = TASKS.get(instId);
		if (tasks == null) {
			tasks = new ArrayList<BpmDelegateTask>();
			TASKS.put(instId, tasks);
		}
		tasks.add(task);
	}

	/**
	 * 流程实例缓存的任务，没有时为空列表。
	 */
	public static List<BpmDelegateTask> getTasks(String instId) {
		List<BpmDelegateTask> tasks = TASKS.get(instId);
		// The empty result is the immutable Collections.emptyList, so adding to it throws; a
		// non-empty result is the cached list itself, and changes to it change the cache.
		return tasks == null ? Collections.<BpmDelegateTask>emptyList() : tasks;
	}

	/**
	 * 清除流程实例缓存的任务（命令保留）。
	 */
	public static void clearTaskByInstId(String instId) {
		if (instId == null) {
			return;
		}
		TASKS.remove(instId);
	}
}
