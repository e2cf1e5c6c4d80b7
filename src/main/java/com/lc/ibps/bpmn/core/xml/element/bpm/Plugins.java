/*
 * Wrapper for a plugins element that keeps its children without mapping them to any bound class.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 节点插件集合 bpm:plugins，子元素为 org.w3c.dom.Element
 */
@XmlType(name = "")
@XmlRootElement(name = "plugins")
@XmlAccessorType(XmlAccessType.FIELD)
public class Plugins {
	/**
	 * Any child element, whatever its name or namespace, lands here in document order.
	 */
	@XmlAnyElement
	protected List<Object> any;

	public List<Object> getAny() {
		if (any == null) {
			any = new ArrayList<Object>();
		}
		return any;
	}
}
