/*
 * Binds one node button. The name, alias and code come from attributes, while the two scripts are
 * child elements kept as raw text.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 节点按钮 bpm:button
 */
@XmlType(name = "", propOrder = { "beforeScript", "afterScript" })
@XmlAccessorType(XmlAccessType.FIELD)
public class Button {
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "alias")
	protected String alias;
	@XmlAttribute(name = "code")
	protected String code;
	// Read from child element text, not from an attribute, and null when that element is absent.
	// The propOrder writes it ahead of afterScript on output.
	@XmlElement(name = "beforeScript")
	protected String beforeScript;
	@XmlElement(name = "afterScript")
	protected String afterScript;

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public String getCode() {
		return code;
	}

	public String getBeforeScript() {
		return beforeScript;
	}

	public String getAfterScript() {
		return afterScript;
	}
}
