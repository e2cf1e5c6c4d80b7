/*
 * Common JAXB shape for BPMN flow elements: id and name attributes, the extension elements, and
 * whether a multi-instance loop is present.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * BPMN 流程元素基类
 */
@XmlType(name = "tFlowElement")
@XmlAccessorType(XmlAccessType.FIELD)
public class FlowElement {
	@XmlAttribute(name = "id")
	protected String id;
	@XmlAttribute(name = "name")
	protected String name;
	@XmlElement(name = "extensionElements")
	protected ExtensionElements extensionElements;
	// 多实例（会签）设置，只判断是否存在
	@XmlElement(name = "multiInstanceLoopCharacteristics")
	protected Object multiInstanceLoopCharacteristics;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Null when the element has no extensionElements child, a case BpmnXmlUtil.getExtDom checks
	 * for.
	 */
	public ExtensionElements getExtensionElements() {
		return extensionElements;
	}

	/**
	 * BpmProcDefineHandler turns a user task for which this returns true into a sign node.
	 */
	public boolean isMultiInstance() {
		return multiInstanceLoopCharacteristics != null;
	}
}
