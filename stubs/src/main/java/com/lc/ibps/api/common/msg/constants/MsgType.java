// Stands in for the platform's api module (com.lc.ibps.api.common.msg.constants): a message type.
package com.lc.ibps.api.common.msg.constants;

public enum MsgType {
	SMS("sms"), WECHAT("wechat");

	private final String key;

	MsgType(String key) {
		this.key = key;
	}

	public String key() {
		return key;
	}

	public String getKey() {
		return key;
	}
}
