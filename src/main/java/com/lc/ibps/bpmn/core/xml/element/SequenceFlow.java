/*
 * Binds a BPMN sequenceFlow whose sourceRef and targetRef attributes name the two flow elements it
 * joins.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * BPMN sequenceFlow 连线
 */
@XmlType(name = "tSequenceFlow")
@XmlAccessorType(XmlAccessType.FIELD)
public class SequenceFlow extends FlowElement {
	/**
	 * Stays null when the attribute is absent. The id is kept as a plain string and is not looked
	 * up here.
	 */
	@XmlAttribute(name = "sourceRef")
	protected String sourceRef;
	@XmlAttribute(name = "targetRef")
	protected String targetRef;

	public String getSourceRef() {
		return sourceRef;
	}

	public String getTargetRef() {
		return targetRef;
	}
}
