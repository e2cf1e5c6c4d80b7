package com.lc.ibps.bpmn.api.event;

import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.constant.AopType;

/**
 * 任务动作前后置事件数据。
 */
public class DoNextModel {
	private ActionCmd actionCmd;
	private AopType aopType;

	/**
	 * Both fields are set only here and there are no setters, so an instance keeps the same
	 * command and timing.
	 */
	public DoNextModel(ActionCmd actionCmd, AopType aopType) {
		this.actionCmd = actionCmd;
		this.aopType = aopType;
	}

	public ActionCmd getActionCmd() {
		return actionCmd;
	}

	public AopType getAopType() {
		return aopType;
	}
}
