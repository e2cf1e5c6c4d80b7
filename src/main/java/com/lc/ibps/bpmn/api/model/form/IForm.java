package com.lc.ibps.bpmn.api.model.form;

/**
 * 流程表单。
 */
public interface IForm {

	/**
	 * Form bound to a flow node, with desktop and mobile variants and edit rights.
	 */
	FormCategory getType();

	void setType(FormCategory type);

	String getName();

	void setName(String name);

	String getKey();

	Integer getVersion();

	/**
	 * The form value depends on getType, for example a URL for the URL_LOAD type.
	 */
	String getFormValue();

	void setFormValue(String formValue);

	String getEditUrl();

	void setEditUrl(String editUrl);

	String getTemplateId();

	void setTemplateId(String templateId);

	String getTemplateName();

	void setTemplateName(String templateName);

	String getMobileName();

	/**
	 * The mobile fields mirror getName, getFormValue and getVersion for the mobile form.
	 */
	String getMobileValue();

	Integer getMobileVersion();

	String getMobileUrl();

	String getParentFlowKey();

	void setParentFlowKey(String parentFlowKey);

	/**
	 * 表单权限（JSON）。
	 */
	String getEditFormRights();
}
