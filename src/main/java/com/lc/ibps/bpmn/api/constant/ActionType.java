/*
 * Kind of action taken on a task; keys are camelCase, so REJECT_TO_START has the key
 * "rejectToStart", unlike the underscored keys in NodeStatus. There is no lookup by key here, so
 * callers compare getKey themselves.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 任务动作类型。
 */
public enum ActionType {
	APPROVE("approve", "审批"),
	REJECT("reject", "驳回"),
	REJECT_TO_START("rejectToStart", "驳回到发起人"),
	REVOKE("revoke", "撤回"),
	COMMU("commu", "沟通"),
	TRANS("trans", "流转"),
	END_PROCESS("endProcess", "终止流程"),
	OTHER("other", "其他");

	private final String key;
	private final String value;

	ActionType(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
