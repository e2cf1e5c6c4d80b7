package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * BPMN 流程元素基类
 */
@XmlType(name = "tFlowElement")
@XmlAccessorType(XmlAccessType.FIELD)
public class FlowElement {
}
