/*
 * Binds a form element whose settings are all attributes: name, key, version, a FormCategory type,
 * and further string attributes kept exactly as given.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 节点表单 bpm:form
 */
@XmlType(name = "")
@XmlRootElement(name = "form")
@XmlAccessorType(XmlAccessType.FIELD)
public class Form {
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "key")
	protected String key;
	/**
	 * Boxed Integer, so an absent version stays null instead of becoming 0.
	 */
	@XmlAttribute(name = "version")
	protected Integer version;
	/**
	 * Parsed by matching the XML token against FormCategory's XmlEnumValue names. For example,
	 * type="urlLoad" becomes URL_LOAD.
	 */
	@XmlAttribute(name = "type")
	protected FormCategory type;
	@XmlAttribute(name = "formValue")
	protected String formValue;
	@XmlAttribute(name = "editUrl")
	protected String editUrl;
	@XmlAttribute(name = "templateId")
	protected String templateId;
	@XmlAttribute(name = "templateName")
	protected String templateName;
	@XmlAttribute(name = "parentFlowKey")
	protected String parentFlowKey;

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public Integer getVersion() {
		return version;
	}

	public FormCategory getType() {
		return type;
	}

	public String getFormValue() {
		return formValue;
	}

	public String getEditUrl() {
		return editUrl;
	}

	public String getTemplateId() {
		return templateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public String getParentFlowKey() {
		return parentFlowKey;
	}
}
