package com.lc.ibps.bpmn.api.constant;

/**
 * 消息模板变量，key为变量名。
 */
public enum TemplateVar {
	/**
	 * Names of the variables a message template can use; each key is the placeholder name, for
	 * example "instSubject" for INST_SUBJECT, and the values are only Chinese labels.
	 */
	BASE_URL("baseUrl", "访问地址"),
	WECHAT_BASE_URL("wechatBaseUrl", "微信访问地址"),
	INST_SUBJECT("instSubject", "流程实例标题"),
	INST_ID("instId", "流程实例ID"),
	TASK_SUBJECT("taskSubject", "任务标题"),
	TASK_ID("taskId", "任务ID"),
	NODE_NAME("nodeName", "节点名称"),
	CAUSE("cause", "原因"),
	RECEIVERID("receiverId", "接收人"),
	CURRENT_USER("currentUser", "当前用户");

	private final String key;
	private final String value;

	TemplateVar(String key, String value) {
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
