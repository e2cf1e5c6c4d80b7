/*
 * Serializable bean for a stored text value with its creator and a usage count; times is a boxed
 * Integer, so it reads null rather than zero until set, and unboxing it unchecked throws
 * NullPointerException.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;

/**
 * 常用语
 */
public class BpmCommonStatmentPo implements Serializable {

	private String id;
	private String value;
	private Integer times;
	private String createBy;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getTimes() {
		return times;
	}

	public void setTimes(Integer times) {
		this.times = times;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
}
