/*
 * Serializable name and value pair for a node or process attribute. The no-argument constructor
 * leaves both null for setters to fill, and the two-argument one sets both.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.io.Serializable;

/**
 * 节点或流程的属性（名称、值）。
 */
public class Attribute implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public Attribute() {
	}

	public Attribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
