/*
 * Serializable pair of strings for a sign-node privilege: a privilege mode key and the users as
 * JSON text. Nothing here parses or checks either value.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.io.Serializable;

/**
 * 会签特权项：特权模式及拥有该特权的人员。
 */
public class PrivilegeItem implements Serializable {
	private static final long serialVersionUID = 1L;

	// PrivilegeMode的key
	private String privilegeMode;
	// 人员（JSON）
	private String users;

	public String getPrivilegeMode() {
		return privilegeMode;
	}

	public void setPrivilegeMode(String privilegeMode) {
		this.privilegeMode = privilegeMode;
	}

	public String getUsers() {
		return users;
	}

	public void setUsers(String users) {
		this.users = users;
	}
}
