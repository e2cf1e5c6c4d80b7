/*
 * JAXB root for a BPMN definitions document, holding its process elements.
 */
package com.lc.ibps.bpmn.core.xml.element;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * BPMN definitions 根元素
 */
@XmlRootElement(name = "definitions")
@XmlAccessorType(XmlAccessType.FIELD)
public class Definitions {
	@XmlElement(name = "process")
	protected List<Process> process;

	/**
	 * Creates the list on first access, so callers such as BpmnXmlUtil.getProcess never see null.
	 */
	public List<Process> getProcess() {
		if (process == null) {
			process = new ArrayList<Process>();
		}
		return process;
	}
}
