/*
 * Prototype-scoped domain object recording the execution trail of an instance. pushGateway stores
 * each gateway's execution under "gatewayExec_" in the current action command. push and later
 * gateways then read it through prev as their source. finish closes a task's record. All of them
 * run inside the command for the instance, which BpmnContextUtil supplies.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.cmd.BaseActionCmd;
import com.lc.ibps.bpmn.api.constant.MultiInstanceType;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.persistence.dao.BpmExecDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.repository.BpmExecRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

import java.util.Date;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程执行记录领域对象
 */
@Scope(value = "prototype")
@Transactional
public class BpmExec extends AbstractDomain<String, BpmExecPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmExecDao.class));
	}

	/**
	 * 记录新任务（已保存）的执行及其流转：来源为当前命令经过的最后一个网关的执行，没有时为所办理任务（bpmTask_）的执行，
	 * 都没有时为实例的第一个执行。
	 */
	public void push(BpmDelegateTask task) {
		BpmExecRepository bpmExecRepository = AppUtil.getBean(BpmExecRepository.class);
		IBpmTask bpmTask = AppUtil.getBean(BpmTaskRepository.class).get(task.getId());
		// The action command is looked up by the task's process instance id, so the gatewayExec_
		// and bpmTask_ transit variables come from the command now running on that instance.
		ActionCmd cmd = BpmnContextUtil.getActionCmd(bpmTask.getProcInstId());
		String parentInstId = AppUtil.getBean(BpmInstRepository.class).get(bpmTask.getProcInstId()).getParentInstId();
		BpmExecPo po = bpmExecRepository.construct(bpmTask, prev(cmd), parentInstId);
		MultiInstanceType type = task.multiInstanceType();
		// A null multi-instance type marks a plain user task. Any type, for example a sequential
		// or parallel one, records the node as a sign task.
		po.setNodeType(type == null ? NodeType.USERTASK.getKey() : NodeType.SIGNTASK.getKey());
		// Stored as 1 for multi-instance and 0 otherwise, the same way the type is chosen above.
		po.setIsMulitiTask((short) (type == null ? 0 : 1));
		if (type != null) {
			// For a multi-instance task, the executor is taken from the "assignee" variable, which
			// must hold a BpmIdentity.
			po.setExerId(((BpmIdentity) task.getVariable("assignee")).getId());
		}
		getDao().create(po);
	}

	/**
	 * 记录实例经过的网关的执行（constructByAutoNode），来源同 push，其后的任务以它为来源。发起实例时（还没有办理的任务）
	 * 经过的网关不记录，实例的第一个执行仍是第一个任务的。
	 */
	public void pushGateway(String instId, String nodeId) {
		BaseActionCmd cmd = (BaseActionCmd) BpmnContextUtil.getActionCmd(instId);
		// The handled task is read from the command's "bpmTask_" transit variable. A null command
		// gives no task.
		IBpmTask prevTask = cmd == null ? null : (IBpmTask) cmd.getTransitVars("bpmTask_");
		// With no handled task, for example while an instance is being started, the gateway is not
		// recorded.
		if (prevTask == null) {
			return;
		}
		// Node details are read from the definition of the handled task, so the gateway must
		// belong to that same definition.
		IBpmNodeDefine node = AppUtil.getBean(IBpmDefineReader.class).getNode(prevTask.getProcDefId(), nodeId);
		BpmExecPo po = AppUtil.getBean(BpmExecRepository.class).constructByAutoNode(node, prevTask, prev(cmd),
				AppUtil.getBean(BpmInstRepository.class).get(instId).getParentInstId());
		getDao().create(po);
		// Stored after the create, so the next gateway or task in this command takes this
		// execution as its source. For example, a task after two gateways links to the second
		// gateway, and that gateway links to the first.
		cmd.addTransitVars("gatewayExec_", po);
	}

	/**
	 * 来源执行：当前命令经过的最后一个网关的执行，没有时为所办理任务（bpmTask_）的执行。
	 */
	private static BpmExecPo prev(ActionCmd cmd) {
		BpmExecPo prev = cmd == null ? null : (BpmExecPo) cmd.getTransitVars("gatewayExec_");
		IBpmTask prevTask = cmd == null ? null : (IBpmTask) cmd.getTransitVars("bpmTask_");
		// A gateway execution wins over the task. With no gateway, the task's execution is fetched
		// by task id. With neither, null is returned.
		return prev != null || prevTask == null ? prev : AppUtil.getBean(BpmExecRepository.class).getByTaskId(prevTask.getId());
	}

	/**
	 * 任务的执行记录办结：状态（BpmExecPo.EXEC_STATUS_*）、结束时间及办理人（exerId，为空时不变）。
	 */
	public void finish(String taskId, short status, String exerId) {
		// The task's record is loaded through the repository, so finish only updates a record that
		// push has already created.
		BpmExecPo po = AppUtil.getBean(BpmExecRepository.class).getByTaskId(taskId);
		po.setExecStatus(status);
		if (exerId != null) {
			po.setExerId(exerId);
		}
		// The end time is the current server time at the moment finish runs.
		po.setEndTime(new Date());
		getDao().update(po);
	}
}
