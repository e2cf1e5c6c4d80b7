/*
 * JAXB holder for a flow element's extensionElements, keeping every child as a raw DOM element for
 * BpmnXmlUtil to search and unmarshal later.
 */
package com.lc.ibps.bpmn.core.xml.element;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

/**
 * BPMN extensionElements，子元素为 bpm 扩展元素（DOM）
 */
@XmlType(name = "tExtensionElements")
@XmlAccessorType(XmlAccessType.FIELD)
public class ExtensionElements {
	@XmlAnyElement
	protected List<Element> any;

	/**
	 * Lazy creation means an extensionElements with no children reads as an empty list.
	 */
	public List<Element> getAny() {
		if (any == null) {
			any = new ArrayList<Element>();
		}
		return any;
	}
}
