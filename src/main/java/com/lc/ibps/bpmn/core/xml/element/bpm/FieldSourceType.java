/*
 * Maps the two tokens a fieldSetting sourceType attribute may carry onto enum constants.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * 表单初始化字段的值来源
 */
@XmlType(name = "fieldSourceType")
@XmlEnum
public enum FieldSourceType {
	@XmlEnumValue("fixValue")
	FIX_VALUE("fixValue"),
	@XmlEnumValue("script")
	SCRIPT("script");

	private final String value;

	FieldSourceType(String value) {
		this.value = value;
	}

	/**
	 * Returns the same token the XmlEnumValue uses. For example, FIX_VALUE.value() is "fixValue".
	 */
	public String value() {
		return value;
	}
}
