package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;

/**
 * 常用语
 */
public class BpmCommonStatmentPo implements Serializable {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
