package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * BPMN process 元素
 */
@XmlType(name = "tProcess")
@XmlAccessorType(XmlAccessType.FIELD)
public class Process extends FlowElement {
	@XmlAttribute(name = "id")
	protected String id;
	@XmlAttribute(name = "name")
	protected String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
