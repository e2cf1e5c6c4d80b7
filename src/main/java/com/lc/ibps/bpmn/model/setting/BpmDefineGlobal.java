/*
 * Process-wide part of the designer settings, filled by the settings builder from the global JSON
 * object. Its forms, business object, attributes, variables and opinion list are kept as parsed,
 * and string fields hold text.
 */
package com.lc.ibps.bpmn.model.setting;

import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.node.Attribute;
import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;

import java.util.List;
import java.util.Map;

/**
 * 流程全局设置，id 为流程定义key（process 元素的 id）
 */
public class BpmDefineGlobal {

	private String id;
	private ProcBoDefine bo;
	/**
	 * Declared as IExtForm, so the builder creates an ExtForm here, with prevHandler and
	 * postHandler.
	 */
	private IExtForm globalForm;
	/**
	 * Declared as IForm, so the builder creates a DefaultForm and reads no handler fields.
	 */
	private IForm instForm;
	/**
	 * Untyped maps; their keys are whatever the JSON carries.
	 */
	private List<Map<String, Object>> formOpinionList;
	private List<Attribute> attributes;
	private List<Map<String, Object>> variables;
	/**
	 * A JSON object given here is stored as its JSON text by the builder.
	 */
	private String procNotify;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ProcBoDefine getBo() {
		return bo;
	}

	public void setBo(ProcBoDefine bo) {
		this.bo = bo;
	}

	public IExtForm getGlobalForm() {
		return globalForm;
	}

	public void setGlobalForm(IExtForm globalForm) {
		this.globalForm = globalForm;
	}

	public IForm getInstForm() {
		return instForm;
	}

	public void setInstForm(IForm instForm) {
		this.instForm = instForm;
	}

	public List<Map<String, Object>> getFormOpinionList() {
		return formOpinionList;
	}

	public void setFormOpinionList(List<Map<String, Object>> formOpinionList) {
		this.formOpinionList = formOpinionList;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<Attribute> attributes) {
		this.attributes = attributes;
	}

	public List<Map<String, Object>> getVariables() {
		return variables;
	}

	public void setVariables(List<Map<String, Object>> variables) {
		this.variables = variables;
	}

	public String getProcNotify() {
		return procNotify;
	}

	public void setProcNotify(String procNotify) {
		this.procNotify = procNotify;
	}
}
