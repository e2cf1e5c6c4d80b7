package com.lc.ibps.bpmn.api.constant;

/**
 * 节点（审批）状态。
 */
public enum NodeStatus {
	/**
	 * Approval result of a node, keyed by lower-case, underscored strings.
	 */
	PENDING("pending", "待审批"),
	AGREE("agree", "同意"),
	OPPOSE("oppose", "反对"),
	ABANDON("abandon", "弃权"),
	REJECT("reject", "驳回"),
	REJECT_TO_START("reject_to_start", "驳回到发起人"),
	REJECT_TO_PREVIOUS("reject_to_previous", "驳回到上一步"),
	SIGN_PASS("sign_pass", "会签通过"),
	SIGN_NO_PASS("sign_no_pass", "会签不通过"),
	MANUAL_END("manual_end", "人工终止");

	private final String key;
	private final String value;

	NodeStatus(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/**
	 * 根据key取枚举，找不到时返回null。
	 */
	public static NodeStatus fromKey(String key) {
		// The match is exact and case-sensitive: fromKey("agree") gives AGREE, but
		// fromKey("Agree") and fromKey(null) both fall through to null, because equals(null) is
		// false.
		for (NodeStatus item : values()) {
			if (item.key.equals(key)) {
				return item;
			}
		}
		return null;
	}
}
