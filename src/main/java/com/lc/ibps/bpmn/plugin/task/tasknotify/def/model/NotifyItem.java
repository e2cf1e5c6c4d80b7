/*
 * Pairs a comma-separated messageTypes string with the identities to notify. Both start null;
 * ProcNotifyPluginContext fills them when parsing and writes a null messageTypes back as an empty
 * attribute.
 */
package com.lc.ibps.bpmn.plugin.task.tasknotify.def.model;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

import java.util.List;

/**
 * 通知项：接收人规则和消息类型
 */
public class NotifyItem {
	/**
	 * 人员分配规则（执行人 {id, name, type[, groupType]}）
	 */
	private List<BpmIdentity> userAssignRules;
	/**
	 * 消息类型，多个用逗号分隔，如 mail,sms
	 */
	private String messageTypes;

	public List<BpmIdentity> getUserAssignRules() {
		return userAssignRules;
	}

	public void setUserAssignRules(List<BpmIdentity> userAssignRules) {
		this.userAssignRules = userAssignRules;
	}

	public String getMessageTypes() {
		return messageTypes;
	}

	public void setMessageTypes(String messageTypes) {
		this.messageTypes = messageTypes;
	}
}
