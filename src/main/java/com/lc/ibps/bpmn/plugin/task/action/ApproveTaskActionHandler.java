/*
 * execute takes the IBpmTask that the command carries under "bpmTask_", sets the approval status
 * derived from the action name, and deletes the task's assignments and the task itself. It then
 * completes the engine task through complete, which subclasses override; RejectTaskActionHandler
 * overrides it to jump instead. Afterwards it asks the engine whether the process instance is
 * still running: if it is gone, the instance and its approvals are archived, and otherwise the
 * instance status is updated. The approval and task records are changed before the engine is
 * called.
 */
package com.lc.ibps.bpmn.plugin.task.action;

import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.plugin.define.ITaskActionHandlerDefine;
import com.lc.ibps.bpmn.api.plugin.session.TaskActionPluginSession;
import com.lc.ibps.bpmn.api.plugin.task.ITaskActionHandler;
import com.lc.ibps.bpmn.domain.BpmApprove;
import com.lc.ibps.bpmn.domain.BpmExec;
import com.lc.ibps.bpmn.domain.BpmInst;
import com.lc.ibps.bpmn.domain.BpmTask;
import com.lc.ibps.bpmn.domain.BpmTaskAssign;
import com.lc.ibps.bpmn.domain.BpmTaskSign;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.springframework.stereotype.Component;

/**
 * 同意、反对、弃权：记下审批意见（会签节点还有执行人的投票），任务删除、执行记录办结，引擎完成任务（下一任务由任务创建事件生成）；
 * 流程实例因此结束时，实例与审批记录归档。
 */
@Component("approveTaskActionHandler")
public class ApproveTaskActionHandler implements ITaskActionHandler {
	/**
	 * These two fields are protected so that RejectTaskActionHandler can finish execution records
	 * and update approvals itself.
	 */
	@Resource
	protected BpmExec bpmExecDomain;
	@Resource
	protected BpmApprove bpmApproveDomain;
	@Resource
	private BpmTask bpmTaskDomain;
	@Resource
	private BpmTaskSign bpmTaskSignDomain;
	@Resource
	private BpmTaskAssign bpmTaskAssignDomain;
	@Resource
	private BpmInstRepository bpmInstRepository;
	@Resource
	private TaskService taskService;
	@Resource
	private RuntimeService runtimeService;

	@Override
	public Boolean execute(TaskActionPluginSession session, ITaskActionHandlerDefine define) {
		TaskFinishCmd cmd = session.getTaskFinishCmd();
		BpmDelegateTask task = session.getBpmDelegateTask();
		// The caller must put the task under "bpmTask_"; if it is missing, bpmTask is null and the
		// next line throws.
		IBpmTask bpmTask = (IBpmTask) cmd.getTransitVars("bpmTask_");
		bpmApproveDomain.updStatusByTask(bpmTask.getId(), status(define), cmd.getApprovalOpinion(), cmd.getCurUser());
		// The task rows are removed before complete runs, so the reject override no longer finds
		// the current task among the instance's tasks.
		remove(bpmTask.getId());
		Map<String, Object> variables = new HashMap<String, Object>();
		// curUser is the only variable handed to the engine on completion, or on the jump in the
		// reject override.
		variables.put("curUser", cmd.getCurUser());
		try {
			complete(task, cmd, define, variables);
		} catch (ActivitiException e) {
			// An engine exception that wraps a RuntimeException is unwrapped, so callers get the
			// original exception; otherwise the ActivitiException itself is thrown.
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : e;
		}
		// A count of zero means the engine finished the process instance during complete.
		if (runtimeService.createProcessInstanceQuery().processInstanceId(task.getProcessInstanceId()).count() == 0) {
			end(bpmTask.getProcInstId());
		} else {
			// 驳回发起人后实例待发起人处理（queryRevoke），再办理后恢复运行
			bpmInstRepository.newInstance().updateStatusByBpmnInstanceId(bpmTask.getProcInstId(), ActionType.REJECT_TO_START.equals(define.getActionType())
					? NodeStatus.REJECT_TO_START.getKey() : ProcInstStatus.STATUS_RUNNING.getKey(), null, null);
		}
		return true;
	}

	/**
	 * The execution record is finished and, on a countersign node, the vote is stored before the
	 * engine completes the task.
	 */
	protected void complete(BpmDelegateTask task, TaskFinishCmd cmd, ITaskActionHandlerDefine define, Map<String, Object> variables) {
		bpmExecDomain.finish(task.getId(), BpmExecPo.EXEC_STATUS_COMPLETE, cmd.getCurUser());
		if (task.multiInstanceType() != null) {
			// The vote is keyed by the batch stored in "signBatch_" plus the node key and by the
			// engine's loopCounter, and it records the same status string as the approval.
			bpmTaskSignDomain.updSignResult(task.getVariableString("signBatch_" + task.getTaskDefinitionKey()), (Integer) task.getVariable("loopCounter"), status(define));
		}
		taskService.complete(task.getId(), variables);
	}

	/**
	 * 动作的审批状态（NodeStatus 的 key），如 rejectToStart 为 reject_to_start。
	 */
	protected static String status(ITaskActionHandlerDefine define) {
		// A capital gets an underscore before it and the result is lowercased: "rejectToStart"
		// gives "reject_To_Start", then "reject_to_start"; "agree" stays "agree".
		return define.getName().replaceAll("([A-Z])", "_$1").toLowerCase();
	}

	protected void remove(String taskId) {
		// Assignments are deleted before the task they belong to.
		bpmTaskAssignDomain.delByTask(taskId);
		bpmTaskDomain.delete(taskId);
	}

	private void end(String instId) {
		// The end status and time are stored before createHistory and delete are called with the
		// same id.
		BpmInstPo inst = bpmInstRepository.get(instId);
		inst.setStatus(ProcInstStatus.STATUS_END.getKey());
		inst.setEndTime(new Date());
		BpmInst bpmInst = bpmInstRepository.newInstance(inst);
		bpmInst.update();
		// Approvals are archived before they are deleted, so the copy is made while the rows still
		// exist.
		bpmApproveDomain.archiveHistory(instId);
		bpmApproveDomain.delByInstId(instId);
		bpmInst.createHistory(instId);
		bpmInst.delete(instId);
	}
}
