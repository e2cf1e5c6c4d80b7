package com.lc.ibps.bpmn.api.constant;

/**
 * 流程实例状态。
 */
public enum ProcInstStatus {
	/**
	 * Run status of a process instance; the key "manual_end" of STATUS_MANUAL_END is the same
	 * string as NodeStatus.MANUAL_END's key.
	 */
	STATUS_RUNNING("running", "运行中"),
	STATUS_END("end", "结束"),
	STATUS_MANUAL_END("manual_end", "人工终止");

	private final String key;
	private final String value;

	ProcInstStatus(String key, String value) {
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
