/*
 * Serializable bean holding three XML strings for a process definition under that definition's id;
 * BpmDefinePo creates it through xmlPo(), reads and writes it through its own XML accessors, and
 * keeps its id matched through setId.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;

/**
 * 流程定义XML，与流程定义同一ID
 */
public class BpmDefineXmlPo implements Serializable {

	private String id;
	private String defXml;
	private String bpmnXml;
	private String primaryBpmnXml;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDefXml() {
		return defXml;
	}

	public void setDefXml(String defXml) {
		this.defXml = defXml;
	}

	public String getBpmnXml() {
		return bpmnXml;
	}

	public void setBpmnXml(String bpmnXml) {
		this.bpmnXml = bpmnXml;
	}

	public String getPrimaryBpmnXml() {
		return primaryBpmnXml;
	}

	public void setPrimaryBpmnXml(String primaryBpmnXml) {
		this.primaryBpmnXml = primaryBpmnXml;
	}
}
