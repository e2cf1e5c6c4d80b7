package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;

/**
 * 流程授权定义
 */
public class BpmAuthDefPo implements Serializable {

	private String id;
	private String defKey;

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
}
