/*
 * Binds one field initialisation entry. Attributes pick the business object code, the field and
 * how its value is sourced, and a setting child element carries the value or script text.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 表单初始化字段设置 bpm:fieldSetting
 */
@XmlType(name = "", propOrder = { "setting" })
@XmlAccessorType(XmlAccessType.FIELD)
public class FieldSetting {
	@XmlAttribute(name = "boDefCode")
	protected String boDefCode;
	@XmlAttribute(name = "fieldName")
	protected String fieldName;
	@XmlAttribute(name = "fieldDesc")
	protected String fieldDesc;
	// Converted through FieldSourceType's XmlEnumValue tokens. For example, sourceType="script"
	// becomes SCRIPT.
	@XmlAttribute(name = "sourceType")
	protected FieldSourceType sourceType;
	// Element text, so it can hold longer content than an attribute. It is null when no setting
	// element is present.
	@XmlElement(name = "setting")
	protected String setting;

	public String getBoDefCode() {
		return boDefCode;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getFieldDesc() {
		return fieldDesc;
	}

	public FieldSourceType getSourceType() {
		return sourceType;
	}

	public String getSetting() {
		return setting;
	}
}
