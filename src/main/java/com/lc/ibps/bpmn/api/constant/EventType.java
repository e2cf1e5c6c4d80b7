package com.lc.ibps.bpmn.api.constant;

/**
 * 流程事件类型。
 */
public enum EventType {
	/**
	 * The only constant, END_EVENT, has the same key "endEvent" as NodeType.END.
	 */
	END_EVENT("endEvent", "结束事件");

	private final String key;
	private final String value;

	EventType(String key, String value) {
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
