/*
 * Sign node definition: the base node plus a sign rule, which is null until set, and a privilege
 * list that starts empty and is returned as stored so callers can append to it directly.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.util.ArrayList;
import java.util.List;

/**
 * 会签节点定义。
 */
public class SignNodeDefine extends BaseNodeDefine {
	private SignRule signRule;
	private List<PrivilegeItem> privilegeList = new ArrayList<PrivilegeItem>();

	public SignRule getSignRule() {
		return signRule;
	}

	public void setSignRule(SignRule signRule) {
		this.signRule = signRule;
	}

	public List<PrivilegeItem> getPrivilegeList() {
		return privilegeList;
	}

	public void setPrivilegeList(List<PrivilegeItem> privilegeList) {
		this.privilegeList = privilegeList;
	}
}
