/*
 * Mutable bean for a form configuration, with separate desktop and mobile name, value and version
 * fields. The settings builder uses it as the concrete type for IForm when parsing, so its
 * property names are the JSON keys accepted for a form.
 */
package com.lc.ibps.bpmn.model.form;

import com.lc.ibps.bpmn.api.model.form.FormCategory;
import com.lc.ibps.bpmn.api.model.form.IForm;

/**
 * 表单
 */
public class DefaultForm implements IForm {

	/**
	 * Filled by the builder's lenient form category reader; a blank value gives null.
	 */
	private FormCategory type;
	private String name;
	private String key;
	/**
	 * Boxed, so an absent version stays null instead of becoming 0.
	 */
	private Integer version;
	/**
	 * As with every String field here, the builder stores a JSON object or array given for it as
	 * its JSON text.
	 */
	private String formValue;
	private String editUrl;
	private String templateId;
	private String templateName;
	private String mobileName;
	private String mobileValue;
	/**
	 * Boxed like version, so a missing mobile version is null, not 0.
	 */
	private Integer mobileVersion;
	private String mobileUrl;
	private String parentFlowKey;
	/**
	 * A string field, so rights given as a JSON object in the settings arrive as serialized JSON
	 * text.
	 */
	private String editFormRights;

	public FormCategory getType() {
		return type;
	}

	public void setType(FormCategory type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getFormValue() {
		return formValue;
	}

	public void setFormValue(String formValue) {
		this.formValue = formValue;
	}

	public String getEditUrl() {
		return editUrl;
	}

	public void setEditUrl(String editUrl) {
		this.editUrl = editUrl;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getMobileName() {
		return mobileName;
	}

	public void setMobileName(String mobileName) {
		this.mobileName = mobileName;
	}

	public String getMobileValue() {
		return mobileValue;
	}

	public void setMobileValue(String mobileValue) {
		this.mobileValue = mobileValue;
	}

	public Integer getMobileVersion() {
		return mobileVersion;
	}

	public void setMobileVersion(Integer mobileVersion) {
		this.mobileVersion = mobileVersion;
	}

	public String getMobileUrl() {
		return mobileUrl;
	}

	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}

	public String getParentFlowKey() {
		return parentFlowKey;
	}

	public void setParentFlowKey(String parentFlowKey) {
		this.parentFlowKey = parentFlowKey;
	}

	public String getEditFormRights() {
		return editFormRights;
	}

	public void setEditFormRights(String editFormRights) {
		this.editFormRights = editFormRights;
	}
}
