/*
 * Carries out task actions on workflow instances. finishTask refuses suspended instances and
 * locked tasks, marks handling by a non-candidate as interposition and stores the command in the
 * workflow context. It then runs the handler chosen by the action name between a PREV and a POST
 * DoNextEvent, and finally clears the instance's cached tasks. finishTasks runs finishTask over a
 * comma-separated list of task ids, refilling one shared command with each task's ids, business
 * data and form data mode. endProcByTaskId removes execution, assignee, sign and task data across
 * an instance tree and marks the task's instance and its waiting approvals as manually ended.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.constant.AopType;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.event.DoNextEvent;
import com.lc.ibps.bpmn.api.event.DoNextModel;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.form.FormCategory;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.nat.task.NatTaskService;
import com.lc.ibps.bpmn.api.plugin.factory.BpmPluginSessionFactory;
import com.lc.ibps.bpmn.api.plugin.session.TaskActionPluginSession;
import com.lc.ibps.bpmn.api.plugin.task.TaskActionHandlerConfig;
import com.lc.ibps.bpmn.api.service.BpmBoService;
import com.lc.ibps.bpmn.api.service.BpmFormService;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import com.lc.ibps.bpmn.api.service.BpmTaskActionService;
import com.lc.ibps.bpmn.api.service.BpmTaskService;
import com.lc.ibps.bpmn.cmd.IbpsTaskFinishCmd;
import com.lc.ibps.bpmn.domain.ActExecution;
import com.lc.ibps.bpmn.domain.BpmApprove;
import com.lc.ibps.bpmn.domain.BpmInst;
import com.lc.ibps.bpmn.domain.BpmTask;
import com.lc.ibps.bpmn.domain.BpmTaskAssign;
import com.lc.ibps.bpmn.domain.BpmTaskSign;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.service.BpmCommonStatmentService;
import com.lc.ibps.bpmn.utils.BpmExecUtil;
import com.lc.ibps.bpmn.utils.BpmPermissionUtil;
import com.lc.ibps.bpmn.utils.BpmUtil;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.ApplicationEvent;
import org.springframework.transaction.annotation.Transactional;

/**
 * 任务动作相关操作。
 */
@Transactional
public class BpmTaskActionServiceImpl implements BpmTaskActionService {
	@Resource
	private BpmTaskRepository bpmTaskRepository;
	@Resource
	private NatTaskService natTaskService;
	@Resource
	private BpmPluginSessionFactory bpmPluginSessionFactory;
	@Resource
	private TaskActionHandlerConfig taskActionHandlerConfig;
	@Resource
	private BpmTaskAssignRepository bpmTaskAssignRepository;
	/**
	 * The domain beans carry the writes (create, delete, status updates), while the repositories
	 * serve the reads.
	 */
	@Resource
	private BpmTaskAssign bpmTaskAssignDomain;
	@Resource
	private BpmTask bpmTaskDomain;
	@Resource
	private BpmTaskService bpmTaskService;
	@Resource
	private BpmApproveRepository bpmApproveRepository;
	@Resource
	private BpmApprove bpmApproveDomain;
	@Resource
	private ActExecution actExecutionDomain;
	@Resource
	private BpmTaskSign bpmTaskSignDomain;
	@Resource
	private BpmInst bpmInstDomain;
	@Resource
	private BpmInstRepository bpmInstRepository;
	@Resource
	private BpmProcInstService bpmInstService;
	@Resource
	private IPartyUserService userService;
	@Resource
	private BpmCommonStatmentService bpmCommonStatmentService;
	@Resource
	private IBpmDefineReader bpmDefineReader;
	@Resource
	private BpmBoService bpmBoService;
	@Resource
	private BpmFormService bpmFormService;
	
	
	@Override
	public boolean finishTask(TaskFinishCmd taskFinishCmd)  {
		// Only IbpsTaskFinishCmd is accepted; any other TaskFinishCmd fails here with a
		// ClassCastException.
		IbpsTaskFinishCmd cmd=(IbpsTaskFinishCmd)taskFinishCmd;
		// Suspension is checked before locks, so a suspended instance is reported even when the
		// task is also locked.
		if(bpmInstService.isSuspendByInst(cmd.getInstId())){
			throw new BaseException("流程实例已挂起，请恢复流程实例再办理任务！");
		}
		
		//处理锁定任务
		if(!cmd.isSuperUser()){
			// A non-empty locker id refuses the action; the message names that user, or "未知" when
			// the id resolves to no user.
			String lockerId = bpmTaskRepository.isLockByUserId(cmd.getTaskId(), cmd.getCurUser());
			if(StringUtil.isNotEmpty(lockerId)){
				User u=DefaultPartyUserPo.fromJsonString2(userService.getByIdJson(lockerId));
				String fullname="未知";
				if(BeanUtils.isNotEmpty(u)){
					fullname=u.getFullname();
				}
				throw new BaseException("任务已被【"+fullname+"】锁定！");
			}
		}
		//非候选人办理时标记为干预
		cmd.setIsInterpose(!bpmTaskRepository.isCandidate(cmd.getTaskId(),cmd.getCurUser()));
		//保存当前命令
		BpmnContextUtil.setActionCmd(cmd);
		
		// The caller must already have put the task under the transit variable "bpmTask_".
		IBpmTask bpmTask = (IBpmTask) cmd.getTransitVars("bpmTask_");
		
		BpmDelegateTask task = null;
		// A zero or empty task id leaves task null, and the plugin session is then built without a
		// delegate task.
		if(!StringValidator.isZeroEmpty(bpmTask.getTaskId())){
			task = natTaskService.getByTaskId(bpmTask.getTaskId());
		}

		// PREV goes out before the handler and POST after it; if the handler throws, both the POST
		// event and the cache clearing are skipped.
		AppUtil.publishEvent(createDoNextEvent(cmd, AopType.PREV));
		
		TaskActionPluginSession session = bpmPluginSessionFactory.buildTaskActionPluginSession(task, taskFinishCmd);
		// The handler and its definition are both looked up by the same action name.
		boolean result = taskActionHandlerConfig.getTaskActionHandler(taskFinishCmd.getActionName())
				.execute(session, taskActionHandlerConfig.getTaskActionHandlerDef(taskFinishCmd.getActionName()));
		
		AppUtil.publishEvent(createDoNextEvent(cmd, AopType.POST));

		//清除相关缓存
		BpmnContextUtil.clearTaskByInstId(taskFinishCmd.getInstId());

		return result;
	}
	
	/**
	 * Each id is handled in turn on the same command, so "t1,t2" finishes t1 fully before t2. The
	 * loop stops with a BaseException at the first task that fails its permission check or whose
	 * finishTask returns false.
	 */
	public void finishTasks(TaskFinishCmd taskFinishCmd) {
		IbpsTaskFinishCmd cmd = (IbpsTaskFinishCmd) taskFinishCmd;
		String[] taskIds = StringUtil.split(cmd.getTaskIds(), ",");
		for (String taskId : taskIds) {
			try {
				// Any permission failure is rethrown as a BaseException that carries only the
				// original message.
				BpmPermissionUtil.validatePression(taskId, cmd.getActionName(), cmd.getCurUser());
			} catch (Exception e) {
				throw new BaseException(e.getMessage());
			}

			cmd.setTaskId(taskId);
			BpmTaskPo taskPo = bpmTaskRepository.getTaskId(taskId);
			// bpmn is found through the engine instance id and supplies the business key and form
			// options; procInst, found by process instance id, supplies the business data.
			IBpmProcInst bpmn = bpmInstService.getProcInstByBpmnInst(taskPo.getBpmnInstId());
			// 获取业务数据
			String procInstId = taskPo.getProcInstId();
			IBpmProcInst procInst = bpmInstService.getProcInst(procInstId);

			// 表单相关
			String busObData = bpmBoService.getDataByInst(procInst).getData();
			// The data mode and business data are set only when the instance has business data.
			if (StringUtil.isNotEmpty(busObData)) {
				// 表单相关信息
				BpmProcExtendDefine bpmProDefExt = (BpmProcExtendDefine) bpmDefineReader.getBpmProcDefine(taskPo.getProcDefId())
						.getBpmProcExtendDefine();
				// An INNER form gives "table" or "instance" depending on its BO's saveTable flag,
				// and also loads form options. URL_LOAD gives "pair" and FRAME gives "pk". Any
				// other category keeps the "table" default.
				String formDataMode = "table";
				FormCategory formCategory = bpmProDefExt.getGlobalForm().getType();
				if (FormCategory.INNER.equals(formCategory)) {
					formDataMode = bpmProDefExt.getBoDefine().isSaveTable() ? "table" : "instance";
					bpmFormService.setFormOptions(cmd, taskPo.getProcDefId(), taskPo.getNodeId(), bpmn);
				} else if (FormCategory.URL_LOAD.equals(formCategory)) {
					formDataMode = "pair";
				} else if (FormCategory.FRAME.equals(formCategory)) {
					formDataMode = "pk";
				}
				cmd.setDataMode(formDataMode);
				cmd.setBusData(busObData);
			}

			cmd.setBusinessKey(bpmn.getBizKey());
			// finishTask reads this id for the suspension check and for clearing the cache.
			cmd.setInstId(taskPo.getProcInstId());

			if (finishTask(cmd) == false) {
				throw new BaseException("任务办理失败！");
			}

			bpmCommonStatmentService.updataTimes(cmd.getApprovalOpinion(), cmd.getCurUser(), cmd.getActionName());

			// The handler may leave "rejectAfterExecutionId" on the command stored for this
			// instance; a non-empty value triggers the multi-instance reject adjustment for that
			// execution.
			Object rejectAfterExecutionId = BpmnContextUtil.getActionCmd(cmd.getInstId()).getTransitVars("rejectAfterExecutionId");
			if (rejectAfterExecutionId != null && StringUtil.isNotEmpty(rejectAfterExecutionId.toString())) {
				BpmExecUtil.multipleInstancesRejectAdjust(rejectAfterExecutionId.toString());
			}

			// Clearing the variables keeps one task's transit data from carrying over to the next
			// task in the loop.
			cmd.cleanVariables();
		}
	}
	
	/**
	 * 创建事件。
	 */
	private static ApplicationEvent createDoNextEvent(IbpsTaskFinishCmd cmd,AopType aopType){
		// Wraps the command and the phase in a DoNextModel, so listeners can tell a PREV event
		// from a POST one.
		DoNextModel doNextModel = new DoNextModel(cmd, aopType);
		DoNextEvent doNextEvent = new DoNextEvent(doNextModel);
		return doNextEvent;
	}
	
	public void create(BpmDelegateTask bpmAssignee) {
		IBpmTask bpmTask = BpmUtil.convertTask(bpmAssignee);
		bpmTaskDomain.setData((BpmTaskPo) bpmTask);
		bpmTaskDomain.create();
	}
	
	public void remove(String relateTaskId) {
		bpmTaskDomain.delByRelateTaskId(relateTaskId);
	}

	public void delegate(String taskId, String extra, String version, String onlyMySelf, String delegateCurrent) throws Exception {
	}
	
	public void delegateMore(String userIds, List<Map> users, String version, String onlyMySelf, Map<?, ?> params) throws Exception {
	}
	
	/**
	 * The top instance is found from the task's instance, and the executions, assignees, sign data
	 * and tasks of every instance id listed for it are deleted. The status and approval updates
	 * then apply only to the task's own instance.
	 */
	public void endProcByTaskId(String taskId, String busDataKey, String userId, String opinion) throws Exception {
		IBpmTask bpmTask = bpmTaskRepository.get(taskId);
		String procInstId = bpmTask.getProcInstId();
		String topInst = bpmApproveRepository.getTopInstId(procInstId);
		List<String> instIds = bpmApproveRepository.getListByInstId(topInst);
		// 删除当前流程中的所有的执行堆栈
		actExecutionDomain.delByInstList(instIds);
		// The task's own instance execution is also deleted directly by its id, in addition to the
		// deletion through the list.
		actExecutionDomain.delete(procInstId);
		// 删除审批人员
		bpmTaskAssignDomain.delByInst(instIds);
		// 删除会签数据
		bpmTaskSignDomain.delByInst(instIds);
		// 删除任务
		bpmTaskDomain.delByInst(instIds);
		// 更改实例状态
		bpmInstDomain.updateStatusByBpmnInstanceId(procInstId, ProcInstStatus.STATUS_MANUAL_END.getKey(), opinion, "");
		// 更改审批
		bpmApproveDomain.updStatusByWait(procInstId, null, NodeStatus.MANUAL_END.getKey(), opinion);
		
		// 获取流程程实例信息
		IBpmProcInst inst = bpmInstRepository.get(topInst);
		// 收集发起人
		List<String> userids = new ArrayList<String>();
		if (topInst != null) {
			userids.add(inst.getCreateBy());
		}
	}
}
