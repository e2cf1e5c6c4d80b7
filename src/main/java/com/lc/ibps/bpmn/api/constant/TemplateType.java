package com.lc.ibps.bpmn.api.constant;

/**
 * 消息模板类型，key为模板编码。
 */
public enum TemplateType {
	/**
	 * Message template kinds, keyed by template code; BPMN_BACK is the one named for rejects and
	 * PROCESS_END for the end of an instance.
	 */
	BPMN_APPROVAL("bpmnApproval", "审批提醒"),
	BPMN_AGENT("bpmnAgent", "代理通知"),
	BPMN_DELEGATE("bpmnDelegate", "委托通知"),
	BPMN_BACK("bpmnBack", "驳回提醒"),
	BPMN_RECOVER("bpmnRecover", "撤销提醒"),
	PROCESS_END("processEnd", "流程结束通知");

	private final String key;
	private final String value;

	TemplateType(String key, String value) {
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
