package com.lc.ibps.bpmn.api.constant;

/**
 * 会签特权模式。
 */
public enum PrivilegeMode {
	/**
	 * Privilege mode of a sign task; the key of ALLOW_ADD_SIGN is "allowAddSign".
	 */
	ALL("all", "所有特权"),
	ALLOW_ADD_SIGN("allowAddSign", "允许补签");

	private final String key;
	private final String value;

	PrivilegeMode(String key, String value) {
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
