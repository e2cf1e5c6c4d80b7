package com.lc.ibps.bpmn.api.constant;

/**
 * 任务类型，key与常量名一致。
 */
public enum TaskType {
	/**
	 * Task kinds; each key equals its constant name, so valueOf(getKey()) gives back the same
	 * constant.
	 */
	NORMAL("NORMAL", "普通任务"),
	AGENT("AGENT", "代理任务"),
	DELIVERTO("DELIVERTO", "转办任务"),
	TRANSFORMED("TRANSFORMED", "流转任务"),
	COMMU("COMMU", "沟通任务");

	private final String key;
	private final String value;

	TaskType(String key, String value) {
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
