/*
 * Command for starting a process instance. On top of BaseActionCmd it carries a definition id or
 * key, an optional subject and the starting user, all as plain fields with no checks.
 */
package com.lc.ibps.bpmn.cmd;

import com.lc.ibps.bpmn.api.cmd.BaseActionCmd;
import com.lc.ibps.bpmn.api.cmd.ProcInstCmd;
import com.lc.ibps.bpmn.api.constant.ActionType;

/**
 * 启动流程实例命令：按流程定义ID（或定义key的主版本）启动
 */
public class IbpsProcInstCmd extends BaseActionCmd implements ProcInstCmd {
	private String defId;// 流程定义ID
	private String defKey;// 流程定义key
	private String subject;// 流程主题，为空时按定义生成
	private String curUser; // 发起人

	public String getDefId() {
		return defId;
	}

	public void setDefId(String defId) {
		this.defId = defId;
	}

	public String getDefKey() {
		return defKey;
	}

	public void setDefKey(String defKey) {
		this.defKey = defKey;
	}

	@Override
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Implements the interface accessors for the starting user using this class's own field.
	 */
	@Override
	public String getCurUser() {
		return curUser;
	}

	@Override
	public void setCurUser(String curUser) {
		this.curUser = curUser;
	}

	/** 启动不是任务动作，没有动作类型。 */
	@Override
	public ActionType getActionType() {
		return null;
	}
}
