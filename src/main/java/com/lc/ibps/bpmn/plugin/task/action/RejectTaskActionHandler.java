package com.lc.ibps.bpmn.plugin.task.action;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.cmd.BaseActionCmd;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.plugin.define.ITaskActionHandlerDefine;
import com.lc.ibps.bpmn.nat.task.TaskJumpCmd;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmExecRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.activiti.engine.ManagementService;
import org.springframework.stereotype.Component;

/**
 * 驳回（到命令指定的节点，没有时上一步）、驳回上一步、驳回发起人（实例的第一个节点）：执行记录记为驳回，
 * 任务的执行跳回目标节点。离开会签节点时其他任务一并撤销，rejectAfterExecutionId 供 finishTasks 调整执行。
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
		String nodeId = "reject".equals(define.getName()) ? cmd.getDestination() : null;
		if (ActionType.REJECT_TO_START.equals(define.getActionType())) {
			nodeId = bpmExecRepository.getInit(instId).getNodeId();
		} else if (StringUtil.isEmpty(nodeId)) {
			List<BpmExecPo> prevs = bpmExecRepository.getByTaskId(task.getId()).getSrcProcExecList();
			if (BeanUtils.isEmpty(prevs)) {
				throw new BaseException("当前节点没有上一步，不能驳回！");
			}
			nodeId = prevs.get(0).getNodeId();
		}
		bpmExecDomain.finish(task.getId(), BpmExecPo.EXEC_STATUS_REJECT);
		if (task.multiInstanceType() != null) {
			for (BpmTaskPo other : bpmTaskRepository.findByInstAndNode(instId, bpmTask.getNodeId())) {
				bpmExecDomain.finish(other.getId(), BpmExecPo.EXEC_STATUS_REJECT);
				remove(other.getId());
			}
			bpmApproveDomain.updStatusByWait(instId, bpmTask.getNodeId(), status(define), null);
			((BaseActionCmd) cmd).addTransitVars("rejectAfterExecutionId", task.getExecutionId());
		}
		managementService.executeCommand(new TaskJumpCmd(task.getId(), nodeId, variables));
	}
}
