package com.lc.ibps.bpmn.api.model.define;

import java.io.Serializable;

/**
 * 表单字段初始化设置。
 */
public class FieldInitSetting implements Serializable {
	/**
	 * Init setting for one field of a form, named by its business object code and field name.
	 */
	private static final long serialVersionUID = 1L;

	private String boDefCode;
	private String fieldName;
	private String fieldDesc;
	// 来源类型
	private String sourceType;
	/**
	 * The setting is stored as an opaque string; its format depends on sourceType and is not
	 * checked here.
	 */
	private String setting;

	public String getBoDefCode() {
		return boDefCode;
	}

	public void setBoDefCode(String boDefCode) {
		this.boDefCode = boDefCode;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldDesc() {
		return fieldDesc;
	}

	public void setFieldDesc(String fieldDesc) {
		this.fieldDesc = fieldDesc;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getSetting() {
		return setting;
	}

	public void setSetting(String setting) {
		this.setting = setting;
	}
}
