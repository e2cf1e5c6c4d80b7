/*
 * Reuses execute from ApproveTaskActionHandler and replaces only complete. It picks a target
 * execution record, marks the current record as rejected and jumps the engine execution to the
 * target node with TaskJumpCmd. When the task is a countersign or the gateway coming into the
 * target is not exclusive, it also finishes and removes every other task of the instance, sets the
 * pending approvals, and afterwards calls multipleInstancesRejectAdjust.
 */
package com.lc.ibps.bpmn.plugin.task.action;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.plugin.define.ITaskActionHandlerDefine;
import com.lc.ibps.bpmn.nat.task.TaskJumpCmd;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmExecRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.utils.BpmExecUtil;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.activiti.engine.ManagementService;
import org.springframework.stereotype.Component;

/**
 * 驳回（到命令指定的节点，没有时上一步）、驳回上一步、驳回发起人（实例的第一个节点）：执行记录记为驳回，
 * 任务的执行跳回目标节点。离开会签节点或从并行分支驳回到分支网关之前时，实例的其他任务一并撤销，
 * 引擎只留下目标节点的执行（BpmExecUtil.multipleInstancesRejectAdjust）。
 */
@Component("rejectTaskActionHandler")
public class RejectTaskActionHandler extends ApproveTaskActionHandler {
	@Resource
	private BpmExecRepository bpmExecRepository;
	@Resource
	private BpmTaskRepository bpmTaskRepository;
	@Resource
	private ManagementService managementService;

	@Override
	protected void complete(BpmDelegateTask task, TaskFinishCmd cmd, ITaskActionHandlerDefine define, Map<String, Object> variables) {
		IBpmTask bpmTask = (IBpmTask) cmd.getTransitVars("bpmTask_");
		String instId = bpmTask.getProcInstId();
		BpmExecPo target = new BpmExecPo();
		// Only the action named "reject" takes the command's destination; for every other action
		// the target starts with no node.
		target.setNodeId("reject".equals(define.getName()) ? cmd.getDestination() : null);
		if (ActionType.REJECT_TO_START.equals(define.getActionType())) {
			// Reject-to-start always targets the instance's initial record, even when a
			// destination is given.
			target = bpmExecRepository.getInit(instId);
		} else if (StringUtil.isEmpty(target.getNodeId())) {
			// 上一步：经过的网关之前的任务节点
			target = bpmExecRepository.getByTaskId(task.getId());
			// Walks back at least one step and keeps going while the record's taskId is "0": with
			// task B, then a record of taskId "0", then C, rejecting C passes that record and
			// lands on B.
			do {
				List<BpmExecPo> prevs = target.getSrcProcExecList();
				if (BeanUtils.isEmpty(prevs)) {
					throw new BaseException("当前节点没有上一步，不能驳回！");
				}
				// Only the first source is followed, so when there are several incoming records
				// the first one in the list decides the target.
				target = bpmExecRepository.get(prevs.get(0).getId());
			} while ("0".equals(target.getTaskId()));
		}
		bpmExecDomain.finish(task.getId(), BpmExecPo.EXEC_STATUS_REJECT, cmd.getCurUser());
		IBpmNodeDefine gateway = BpmExecUtil.getInComeGateway(bpmTask.getProcDefId(), bpmTask.getNodeId(), target);
		// For example, a parallel gateway before the target, or any multi-instance task, makes
		// alone true.
		boolean alone = task.multiInstanceType() != null || (gateway != null && !NodeType.EXCLUSIVEGATEWAY.equals(gateway.getType()));
		if (alone) {
			// The current task was already removed by execute, so this loop finishes and removes
			// only the other tasks, with no user recorded.
			for (BpmTaskPo other : bpmTaskRepository.findByInstId(instId)) {
				bpmExecDomain.finish(other.getId(), BpmExecPo.EXEC_STATUS_REJECT, null);
				remove(other.getId());
			}
			// All pending approvals of the instance take this action's status, for example
			// "reject_to_start".
			bpmApproveDomain.updStatusByWait(instId, null, status(define), null);
		}
		// The jump runs after the records are updated, and it carries the curUser variable that
		// execute built.
		managementService.executeCommand(new TaskJumpCmd(task.getId(), target.getNodeId(), variables));
		if (alone) {
			// Runs after the jump, using the current task's execution id, only when the other
			// tasks were cancelled.
			BpmExecUtil.multipleInstancesRejectAdjust(task.getExecutionId());
		}
	}
}
