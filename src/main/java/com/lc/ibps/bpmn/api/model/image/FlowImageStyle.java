/*
 * Mutable, serializable holder for how one flow-diagram node is drawn: a border colour and a
 * status string, each read and written on its own with no checks.
 */
package com.lc.ibps.bpmn.api.model.image;

import java.io.Serializable;

/**
 * 流程图节点样式。
 */
public class FlowImageStyle implements Serializable {
	private static final long serialVersionUID = 1L;

	private String borderColor;
	private String status;

	public String getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
