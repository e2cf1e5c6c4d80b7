package com.lc.ibps.bpmn.api.constant;

/**
 * 多实例类型。
 */
public enum MultiInstanceType {
	/**
	 * Multi-instance mode returned by BpmDelegateTask.multiInstanceType, which returns null
	 * instead of either value for a node that is not multi-instance.
	 */
	PARALLEL("parallel", "并行"),
	SEQUENTIAL("sequential", "串行");

	private final String key;
	private final String value;

	MultiInstanceType(String key, String value) {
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
