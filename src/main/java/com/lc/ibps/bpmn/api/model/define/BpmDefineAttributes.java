/*
 * Global attributes of a process definition; toList turns them into name/value Attribute pairs.
 */
package com.lc.ibps.bpmn.api.model.define;

import com.lc.ibps.bpmn.api.model.node.Attribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 流程定义的全局属性。
 */
public class BpmDefineAttributes implements Serializable {
	private static final long serialVersionUID = 1L;

	// 状态：draft、deploy、forbidden_instance等
	private String status;
	private String testStatus;
	private String description;
	// 是否允许转办
	private boolean allowTransTo;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTestStatus() {
		return testStatus;
	}

	public void setTestStatus(String testStatus) {
		this.testStatus = testStatus;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isAllowTransTo() {
		return allowTransTo;
	}

	public void setAllowTransTo(boolean allowTransTo) {
		this.allowTransTo = allowTransTo;
	}

	/**
	 * 转为属性列表（名称为属性名），空值的属性不列出。
	 */
	public List<Attribute> toList() {
		// Only the three strings are skipped when they are null, and an empty string is still
		// listed. allowTransTo is always added as "true" or "false". For status "deploy", with the
		// other strings null and allowTransTo false, the result is [status=deploy,
		// allowTransTo=false].
		List<Attribute> list = new ArrayList<Attribute>();
		if (status != null) {
			list.add(new Attribute("status", status));
		}
		if (testStatus != null) {
			list.add(new Attribute("testStatus", testStatus));
		}
		if (description != null) {
			list.add(new Attribute("description", description));
		}
		list.add(new Attribute("allowTransTo", String.valueOf(allowTransTo)));
		return list;
	}
}
