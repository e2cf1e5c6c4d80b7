package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;

/**
 * 流程操作日志
 */
public class BpmOperLogPo implements Serializable {

	private String id;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
