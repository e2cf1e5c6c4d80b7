/*
 * Command to finish one task, naming the action and the opinion.
 */
package com.lc.ibps.bpmn.api.cmd;

/**
 * 完成任务命令。
 */
public interface TaskFinishCmd extends ActionCmd {

	String getTaskId();

	String getActionName();

	String getApprovalOpinion();

	boolean isInterpose();
}
