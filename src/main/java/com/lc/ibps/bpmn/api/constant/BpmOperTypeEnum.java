package com.lc.ibps.bpmn.api.constant;

/**
 * 流程操作类型，key为按钮别名。
 */
public enum BpmOperTypeEnum {
	/**
	 * Operations named by button alias; AGREE and REJECT share their keys with NodeStatus, while
	 * REJECT_TO_START here is "rejectToStart" against "reject_to_start" there. No lookup by key
	 * exists, so matching an alias means comparing getKey.
	 */
	AGREE("agree", "同意"),
	OPPOSE("oppose", "反对"),
	ABANDON("abandon", "弃权"),
	REJECT("reject", "驳回"),
	REJECT_TO_START("rejectToStart", "驳回发起人"),
	REJECT_TO_PREVIOUS("rejectToPrevious", "驳回上一步"),
	LOCK("lock", "锁定"),
	UNLOCK("unlock", "解锁"),
	ADD_SIGN("addSign", "补签"),
	FLOW_IMAGE("flowImage", "流程图"),
	MANUAL_END("manualEnd", "人工终止");

	private final String key;
	private final String value;

	BpmOperTypeEnum(String key, String value) {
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
