/*
 * Binds a BPMN process element, and embedded subprocesses, through direct field access. All child
 * flow elements go into one list in document order.
 */
package com.lc.ibps.bpmn.core.xml.element;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * BPMN process 元素，内嵌子流程 subProcess 也用此类型
 */
@XmlType(name = "tProcess")
@XmlAccessorType(XmlAccessType.FIELD)
public class Process extends FlowElement {
	// 元素名即节点类型，见 ObjectFactory
	@XmlElementRef(name = "flowElement", namespace = ObjectFactory.BPMN_NS, type = JAXBElement.class, required = false)
	protected List<JAXBElement<? extends FlowElement>> flowElement;

	/**
	 * Builds the list on the first call and returns that same live list. An absent child set reads
	 * as empty, and anything a caller adds goes into the field.
	 */
	public List<JAXBElement<? extends FlowElement>> getFlowElement() {
		if (flowElement == null) {
			flowElement = new ArrayList<JAXBElement<? extends FlowElement>>();
		}
		return flowElement;
	}
}
