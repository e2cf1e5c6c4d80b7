/*
 * Carries the parameters of a request to finish a process task: the task, action name and alias,
 * opinion, attachments and the acting user. Setting the task id is the one step with side effects.
 * It loads the task and its process instance through repositories taken from the application
 * context, clears cached tasks for that instance, records the instance id and stores both objects
 * as transit variables, so it must come before anything that reads them. The action type is looked
 * up on each call from the handler configuration by action name.
 */
package com.lc.ibps.bpmn.cmd;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.cmd.BaseActionCmd;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.plugin.task.TaskActionHandlerConfig;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

/**
 * 结束流程节点任务
 */
public class IbpsTaskFinishCmd extends BaseActionCmd implements TaskFinishCmd {
	private String taskId = "";// 任务ID
	private String taskIds = "";// 多个任务ID
	private String bpmnInstId = "";// 流程实例ID
	private String actionName = "";
	private String actionAlias = "";
	private String opinionIdentity = "";
	private String opinion = "";// 流程意见
	private String files = "";// 流程附件

	private boolean interpose = false;// 是否拦截

	private boolean onlyFinishTask = false; // 是否只是结束任务
	/**
	 * Unlike the string fields above, which start as empty strings, this stays null until set.
	 */
	private String curUser; // 当前执行人账号

	@Override
	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		// Throws when no task exists for the id; the taskId field is assigned only at the end, so
		// a failed lookup leaves the earlier value in place.
		BpmTaskRepository bpmTaskRepository = AppUtil.getBean(BpmTaskRepository.class);
		IBpmTask task = bpmTaskRepository.get(taskId);
		if(BeanUtils.isEmpty(task)){
    		throw new RuntimeException("流程任务不存在！");
		}
    	//清除任务
    	BpmnContextUtil.clearTaskByInstId(task.getProcInstId());
		BpmInstRepository bpmInstRepository = AppUtil.getBean(BpmInstRepository.class);
		IBpmProcInst processInstance =bpmInstRepository.get(task.getProcInstId());
		//添加相关参数
		//设置流程实例ID
		setInstId(task.getProcInstId());
		// Stored under the keys processInstance and bpmTask_, which readers of the transit
		// variables must use as written; the instance is not checked and may be null if the
		// repository finds none.
		addTransitVars("processInstance",processInstance);
		addTransitVars("bpmTask_",task);
		
		this.taskId = taskId;
	}

	@Override
	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getActionAlias() {
		return actionAlias;
	}

	public void setActionAlias(String actionAlias) {
		this.actionAlias = actionAlias;
	}

	@Override
	public String getApprovalOpinion() {
		return opinion;
	}

	public void setApprovalOpinion(String opinion) {
		this.opinion = opinion;
	}

	public void setBpmnInstId(String bpmnInstId) {
		this.bpmnInstId = bpmnInstId;
	}

	public String getBpmnInstId() {
		return bpmnInstId;
	}

	public String getFiles() {
		return files;
	}

	public void setFiles(String files) {
		this.files = files;
	}

	@Override
	public ActionType getActionType() {
		TaskActionHandlerConfig taskActionHandlerConfig = AppUtil.getBean(TaskActionHandlerConfig.class);
		// Resolved anew on each call from actionName, so setActionName must be called first with a
		// name that has a handler definition.
		return taskActionHandlerConfig.getTaskActionHandlerDef(actionName).getActionType();
	}

	@Override
	public boolean isInterpose() {
		return interpose;
	}

	public void setIsInterpose(boolean interpose) {
		this.interpose = interpose;
	}

	/**
	 * 是否只是结束任务。
	 */
	public boolean isOnlyFinishTask() {
		return onlyFinishTask;
	}

	/**
	 * 是否只是结束任务。
	 */
	public void setOnlyFinishTask(boolean onlyFinishTask) {
		this.onlyFinishTask = onlyFinishTask;
	}

	public String getOpinionIdentity() {
		return opinionIdentity;
	}

	public void setOpinionIdentity(String opinionIdentity) {
		this.opinionIdentity = opinionIdentity;
	}

	@Override
	public String getCurUser() {
		return curUser;
	}

	@Override
	public void setCurUser(String curUser) {
		this.curUser = curUser;
	}

	public String getTaskIds() {
		return taskIds;
	}

	public void setTaskIds(String taskIds) {
		this.taskIds = taskIds;
	}
}
