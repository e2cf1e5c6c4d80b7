/*
 * Wrapper that gathers every attribute child element into a list of Attribute pairs, in document
 * order. It can also be the root of an unmarshalled document.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 节点属性集合 bpm:attributes
 */
@XmlType(name = "")
@XmlRootElement(name = "attributes")
@XmlAccessorType(XmlAccessType.FIELD)
public class Attributes {
	@XmlElement(name = "attribute")
	protected List<Attribute> attribute;

	/**
	 * Created lazily, so the getter never returns null. The list handed back is the field itself,
	 * not a copy.
	 */
	public List<Attribute> getAttribute() {
		if (attribute == null) {
			attribute = new ArrayList<Attribute>();
		}
		return attribute;
	}
}
