package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;

/**
 * 会签数据
 */
public class BpmTaskSignPo implements Serializable {

	private String id;
	private String batch;
	private Short index;
	private String signResult;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public Short getIndex() {
		return index;
	}

	public void setIndex(Short index) {
		this.index = index;
	}

	public String getSignResult() {
		return signResult;
	}

	public void setSignResult(String signResult) {
		this.signResult = signResult;
	}
}
