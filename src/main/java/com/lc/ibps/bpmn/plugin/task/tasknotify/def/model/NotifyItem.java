package com.lc.ibps.bpmn.plugin.task.tasknotify.def.model;

import java.util.List;

/**
 * 通知项：接收人规则和消息类型
 */
public class NotifyItem {
	/**
	 * 人员分配规则
	 */
	private List<?> userAssignRules;
	/**
	 * 消息类型，多个用逗号分隔，如 mail,sms
	 */
	private String messageTypes;

	public List<?> getUserAssignRules() {
		return userAssignRules;
	}

	public void setUserAssignRules(List<?> userAssignRules) {
		this.userAssignRules = userAssignRules;
	}

	public String getMessageTypes() {
		return messageTypes;
	}

	public void setMessageTypes(String messageTypes) {
		this.messageTypes = messageTypes;
	}
}
