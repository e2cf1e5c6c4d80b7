/*
 * Wraps the Activiti TaskService to look up a task or its variables by id, and resolves the
 * executors of a multi-instance node from the current action command. Executors read from the
 * node's configuration are stored back in that command, so later calls for the same node reuse
 * them.
 */
package com.lc.ibps.bpmn.nat.task;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.nat.task.NatTaskService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.activiti.engine.TaskService;
import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.task.Task;
import org.springframework.stereotype.Service;

/**
 * 引擎任务服务（Activiti）；bean 名 natTaskService 也供会签节点的多实例集合表达式使用。
 */
@Service("natTaskService")
public class NatTaskServiceImpl implements NatTaskService {

	@Resource
	private TaskService taskService;

	@Override
	public BpmDelegateTask getByTaskId(String taskId) {
		// singleResult gives null when no task has this id, and that null is returned as is rather
		// than wrapped.
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		return task == null ? null : new ActBpmDelegateTask(task);
	}

	@Override
	public Map<String, Object> getVariables(String taskId) {
		return taskService.getVariables(taskId);
	}

	/**
	 * 会签节点的执行人（多实例集合，每个执行人为一个实例的 assignee 变量）：当前命令指定的，
	 * 否则为节点配置的，后者存入命令，供会签数据使用。
	 */
	public List<BpmIdentity> getSignUsers(DelegateExecution execution) {
		String nodeId = execution.getCurrentActivityId();
		ActionCmd cmd = BpmnContextUtil.getActionCmd((String) execution.getVariable("instanceId_"));
		// The command's identity map is keyed by node id; a non-empty entry already set on the
		// command wins over the node's configuration.
		List<BpmIdentity> identities = cmd.getBpmIdentities().get(nodeId);
		if (BeanUtils.isEmpty(identities)) {
			IBpmProcInst inst = (IBpmProcInst) cmd.getTransitVars("processInstance");
			identities = ActBpmDelegateTask.getNodeExecutors(inst.getProcDefId(), nodeId);
			// Caching the list here means the next call for this node in the same command skips
			// the definition lookup and returns this same list.
			cmd.getBpmIdentities().put(nodeId, identities);
		}
		return identities;
	}
}
