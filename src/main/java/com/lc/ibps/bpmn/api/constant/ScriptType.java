package com.lc.ibps.bpmn.api.constant;

/**
 * 节点脚本类型，key与定义XML中的脚本类型一致。
 */
public enum ScriptType {
	/**
	 * Moments at which a node script runs; UserScript.type holds one of these keys as a string.
	 */
	START("start", "开始脚本"),
	END("end", "结束脚本"),
	CREATE("create", "任务创建脚本"),
	COMPLETE("complete", "任务完成脚本");

	private final String key;
	private final String value;

	ScriptType(String key, String value) {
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
	public static ScriptType fromKey(String key) {
		// The match is exact, so "Start" or a null key returns null; a caller must handle null for
		// any script type not listed here.
		for (ScriptType item : values()) {
			if (item.key.equals(key)) {
				return item;
			}
		}
		return null;
	}
}
