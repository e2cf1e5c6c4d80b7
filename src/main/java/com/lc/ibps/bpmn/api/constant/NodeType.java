package com.lc.ibps.bpmn.api.constant;

/**
 * 节点类型，key为BPMN元素名。
 */
public enum NodeType {
	/**
	 * Node kinds keyed by BPMN element name; the three SUB gateway keys start with a capital
	 * letter, unlike the rest.
	 */
	START("startEvent", "开始节点"),
	END("endEvent", "结束节点"),
	USERTASK("userTask", "任务节点"),
	SIGNTASK("signTask", "会签节点"),
	SUBPROCESS("subProcess", "内嵌子流程"),
	CALLACTIVITY("callActivity", "外部子流程"),
	EXCLUSIVEGATEWAY("exclusiveGateway", "分支网关"),
	PARALLELGATEWAY("parallelGateway", "同步网关"),
	INCLUSIVEGATEWAY("inclusiveGateway", "条件同步网关"),
	SCRIPTTASK("scriptTask", "脚本任务"),
	SERVICETASK("serviceTask", "服务任务"),
	RECEIVETASK("receiveTask", "消息任务"),
	SUBSTARTGATEWAY("SubStartGateway", "子流程开始网关"),
	SUBENDGATEWAY("SubEndGateway", "子流程结束网关"),
	SUBMULTISTARTGATEWAY("SubMultiStartGateway", "子流程多实例开始网关");

	private final String key;
	private final String value;

	NodeType(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		// String concatenation and logging therefore show the key, for example "userTask" rather
		// than USERTASK.
		return key;
	}

	/**
	 * 根据key取节点类型（忽略大小写），找不到时返回null。
	 */
	public static NodeType get(String key) {
		// The match ignores case, so get("USERTASK") and get("usertask") both return USERTASK; a
		// null key matches nothing, because equalsIgnoreCase(null) is false, so get(null) returns
		// null.
		for (NodeType item : values()) {
			if (item.key.equalsIgnoreCase(key)) {
				return item;
			}
		}
		return null;
	}
}
