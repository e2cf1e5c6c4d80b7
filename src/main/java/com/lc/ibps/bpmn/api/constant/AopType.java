package com.lc.ibps.bpmn.api.constant;

/**
 * 任务动作切面时机。
 */
public enum AopType {
	/**
	 * Before or after a task action; DoNextModel carries one of these two values with the command.
	 */
	PREV("prev", "前置"),
	POST("post", "后置");

	private final String key;
	private final String value;

	AopType(String key, String value) {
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
