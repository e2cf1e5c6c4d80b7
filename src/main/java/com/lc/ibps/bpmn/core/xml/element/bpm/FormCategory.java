/*
 * Maps the tokens allowed in a form's type attribute onto enum constants.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * 表单类型（与 api FormCategory 的值一致）
 */
@XmlType(name = "formCategory")
@XmlEnum
public enum FormCategory {
	@XmlEnumValue("inner")
	INNER("inner"),
	@XmlEnumValue("frame")
	FRAME("frame"),
	@XmlEnumValue("urlLoad")
	URL_LOAD("urlLoad");

	private final String value;

	FormCategory(String value) {
		this.value = value;
	}

	/**
	 * Returns the XML token of the constant. For example, FRAME.value() is "frame".
	 */
	public String value() {
		return value;
	}
}
