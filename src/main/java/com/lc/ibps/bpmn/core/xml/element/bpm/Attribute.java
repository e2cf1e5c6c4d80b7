/*
 * Holds one name/value pair read from the attributes of a single attribute element. Either field
 * is null when its attribute is missing.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 节点属性 bpm:attribute
 */
@XmlType(name = "")
@XmlAccessorType(XmlAccessType.FIELD)
public class Attribute {
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "value")
	protected String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
