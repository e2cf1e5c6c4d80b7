/*
 * Registers the BPMN element names JAXB should accept inside a process. Every element declaration
 * except the head names flowElement as its substitution head. So startEvent, userTask, the
 * gateways, subProcess, sequenceFlow and the rest all unmarshal into the process's flowElement
 * list as JAXBElements that keep their own element name. BpmProcDefineHandler reads that local
 * name to pick the node type and checks the value class to separate sequence flows. Elements must
 * be in the BPMN model namespace to match.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * BPMN 流程元素声明：节点元素（元素名为 NodeType 的 key）、子流程及连线都替换 flowElement
 */
@XmlRegistry
public class ObjectFactory {
	public static final String BPMN_NS = "http://www.omg.org/spec/BPMN/20100524/MODEL";
	/**
	 * The name of the substitution head that the other declarations point to.
	 */
	private static final String HEAD = "flowElement";

	/**
	 * Wraps a value in a JAXBElement named in the BPMN namespace; every element factory method
	 * goes through here.
	 */
	private static <T> JAXBElement<T> element(String name, Class<T> type, T value) {
		return new JAXBElement<T>(new QName(BPMN_NS, name), type, value);
	}

	public Definitions createDefinitions() {
		return new Definitions();
	}

	/**
	 * Head declaration; the other names only reach the flowElement list because they substitute
	 * for it.
	 */
	@XmlElementDecl(namespace = BPMN_NS, name = HEAD)
	public JAXBElement<FlowElement> createFlowElement(FlowElement value) {
		return element(HEAD, FlowElement.class, value);
	}

	@XmlElementDecl(namespace = BPMN_NS, name = "startEvent", substitutionHeadNamespace = BPMN_NS, substitutionHeadName = HEAD)
	public JAXBElement<FlowElement> createStartEvent(FlowElement value) {
		return element("startEvent", FlowElement.class, value);
	}

	@XmlElementDecl(namespace = BPMN_NS, name = "endEvent", substitutionHeadNamespace = BPMN_NS, substitutionHeadName = HEAD)
	public JAXBElement<FlowElement> createEndEvent(FlowElement value) {
		return element("endEvent", FlowElement.class, value);
	}

	/**
	 * Plain FlowElement; whether it becomes a sign node depends on FlowElement.isMultiInstance.
	 */
	@XmlElementDecl(namespace = BPMN_NS, name = "userTask", substitutionHeadNamespace = BPMN_NS, substitutionHeadName = HEAD)
	public JAXBElement<FlowElement> createUserTask(FlowElement value) {
		return element("userTask", FlowElement.class, value);
	}

	@XmlElementDecl(namespace = BPMN_NS, name = "scriptTask", substitutionHeadNamespace = BPMN_NS, substitutionHeadName = HEAD)
	public JAXBElement<FlowElement> createScriptTask(FlowElement value) {
		return element("scriptTask", FlowElement.class, value);
	}

	@XmlElementDecl(namespace = BPMN_NS, name = "serviceTask", substitutionHeadNamespace = BPMN_NS, substitutionHeadName = HEAD)
	public JAXBElement<FlowElement> createServiceTask(FlowElement value) {
		return element("serviceTask", FlowElement.class, value);
	}

	@XmlElementDecl(namespace = BPMN_NS, name = "receiveTask", substitutionHeadNamespace = BPMN_NS, substitutionHeadName = HEAD)
	public JAXBElement<FlowElement> createReceiveTask(FlowElement value) {
		return element("receiveTask", FlowElement.class, value);
	}

	@XmlElementDecl(namespace = BPMN_NS, name = "callActivity", substitutionHeadNamespace = BPMN_NS, substitutionHeadName = HEAD)
	public JAXBElement<FlowElement> createCallActivity(FlowElement value) {
		return element("callActivity", FlowElement.class, value);
	}

	/**
	 * Gateways, events and tasks all share FlowElement and differ only by element name.
	 */
	@XmlElementDecl(namespace = BPMN_NS, name = "exclusiveGateway", substitutionHeadNamespace = BPMN_NS, substitutionHeadName = HEAD)
	public JAXBElement<FlowElement> createExclusiveGateway(FlowElement value) {
		return element("exclusiveGateway", FlowElement.class, value);
	}

	@XmlElementDecl(namespace = BPMN_NS, name = "parallelGateway", substitutionHeadNamespace = BPMN_NS, substitutionHeadName = HEAD)
	public JAXBElement<FlowElement> createParallelGateway(FlowElement value) {
		return element("parallelGateway", FlowElement.class, value);
	}

	@XmlElementDecl(namespace = BPMN_NS, name = "inclusiveGateway", substitutionHeadNamespace = BPMN_NS, substitutionHeadName = HEAD)
	public JAXBElement<FlowElement> createInclusiveGateway(FlowElement value) {
		return element("inclusiveGateway", FlowElement.class, value);
	}

	/**
	 * Declared with the Process type, so an embedded sub-process carries its own flow elements and
	 * can be cast to Process and walked recursively.
	 */
	@XmlElementDecl(namespace = BPMN_NS, name = "subProcess", substitutionHeadNamespace = BPMN_NS, substitutionHeadName = HEAD)
	public JAXBElement<Process> createSubProcess(Process value) {
		return element("subProcess", Process.class, value);
	}

	/**
	 * Declared with SequenceFlow so the handler can tell flows from nodes by the value's class.
	 */
	@XmlElementDecl(namespace = BPMN_NS, name = "sequenceFlow", substitutionHeadNamespace = BPMN_NS, substitutionHeadName = HEAD)
	public JAXBElement<SequenceFlow> createSequenceFlow(SequenceFlow value) {
		return element("sequenceFlow", SequenceFlow.class, value);
	}
}
