/*
 * Runs inside the engine's command context. It stores the given variables on the task's execution,
 * deletes the task with reason jump, detaches it from the execution, and records the end of the
 * current activity in history. Then the execution, or a new child of it, executes the target
 * activity.
 */
package com.lc.ibps.bpmn.nat.task;

import java.util.Map;

import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;

/**
 * 引擎命令：任务的执行跳到目标节点（Activiti 5 没有跳转）；作用域节点（如会签）如同连线，在新的子执行上进入。
 */
public class TaskJumpCmd implements Command<Void> {
	private final String taskId;
	private final String nodeId;
	private final Map<String, Object> variables;

	public TaskJumpCmd(String taskId, String nodeId, Map<String, Object> variables) {
		this.taskId = taskId;
		this.nodeId = nodeId;
		this.variables = variables;
	}

	@Override
	public Void execute(CommandContext commandContext) {
		TaskEntity task = commandContext.getTaskEntityManager().findTaskById(taskId);
		ExecutionEntity execution = task.getExecution();
		execution.setVariables(variables);
		commandContext.getTaskEntityManager().deleteTask(task, "jump", false);
		execution.removeTask(task);
		commandContext.getHistoryManager().recordActivityEnd(execution);
		ActivityImpl activity = execution.getProcessDefinition().findActivity(nodeId);
		// For a scope activity the parent is made inactive and the fresh child execution runs the
		// node, so the parent waits on it.
		if (activity.isScope()) {
			ExecutionEntity scope = execution.createExecution();
			execution.setActive(false);
			execution = scope;
		}
		execution.executeActivity(activity);
		return null;
	}
}
