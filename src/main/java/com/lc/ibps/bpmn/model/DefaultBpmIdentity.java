/*
 * Value object for a process executor. id and type define identity: equals and hashCode use only
 * those two, so two identities with different names count as the same in sets and map keys. name
 * and groupType are carried along for display and grouping.
 */
package com.lc.ibps.bpmn.model;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

import java.io.Serializable;
import java.util.Objects;

/**
 * 流程执行人，按 id 和 type 判断相等
 */
public class DefaultBpmIdentity implements BpmIdentity, Serializable {

	private String id;
	private String name;
	private String type;
	private String groupType;

	public DefaultBpmIdentity(String id, String name, String type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	/**
	 * 用户的执行人（employee），找不到用户时名称为空。
	 */
	public static BpmIdentity getIdentityByUserId(String userId) {
		IPartyUserService userService = AppUtil.getBean(IPartyUserService.class);
		// A missing user service or an unknown user still produces an identity; the name is then
		// the empty string.
		User user = userService == null ? null : userService.getById(userId);
		String name = user == null ? "" : user.getFullname();
		// Always typed employee, so it equals any other BpmIdentity with the same ID and type
		// employee.
		return new DefaultBpmIdentity(userId, name, "employee");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Accepts any BpmIdentity implementation, not only this class; other implementations must
		// compare the same way for equality to be symmetric.
		if (!(obj instanceof BpmIdentity)) {
			return false;
		}
		BpmIdentity other = (BpmIdentity) obj;
		return Objects.equals(id, other.getId()) && Objects.equals(type, other.getType());
	}

	@Override
	public int hashCode() {
		// Built from the same two fields as equals, which keeps hash-based collections consistent.
		return Objects.hash(id, type);
	}
}
