/*
 * Serializable bean linking a definition key to an authorization id with a rights type string;
 * every field is a plain String with no default or check, so any of them may read back as null.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;

/**
 * 流程授权定义
 */
public class BpmAuthDefPo implements Serializable {

	private String id;
	private String defKey;
	private String authId;
	private String rightsType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDefKey() {
		return defKey;
	}

	public void setDefKey(String defKey) {
		this.defKey = defKey;
	}

	public String getAuthId() {
		return authId;
	}

	public void setAuthId(String authId) {
		this.authId = authId;
	}

	public String getRightsType() {
		return rightsType;
	}

	public void setRightsType(String rightsType) {
		this.rightsType = rightsType;
	}
}
