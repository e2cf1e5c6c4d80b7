/*
 * Rewrites the outgoing conditions of one gateway in a BPMN XML string. It parses the XML and
 * walks the process element, descending into sub-processes. For each sequenceFlow whose sourceRef
 * is the node, it drops the old conditionExpression and writes the new condition found by target
 * node id or by flow id.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.bpmn.api.service.BpmDefConditionService;

import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.springframework.stereotype.Service;

/**
 * 流程分支条件服务：网关出口条件写为出口连线的 conditionExpression
 */
@Service
public class BpmDefConditionServiceImpl implements BpmDefConditionService {
	/**
	 * Qualifies the type attribute of each written conditionExpression as xsi:type.
	 */
	private static final Namespace XSI = Namespace.get("xsi", "http://www.w3.org/2001/XMLSchema-instance");

	/**
	 * 条件的key为出口连线的目标节点ID或连线ID；没有条件的出口连线去掉原有条件。conditions 为 null 时xml不变。
	 */
	@Override
	public String saveConditionByXml(String bpmnXml, String nodeId, Map<String, String> conditions) {
		if (conditions == null) {
			return bpmnXml;
		}

		Document document = Dom4jUtil.loadXml(bpmnXml);
		Element process = document.getRootElement().element("process");
		// With no process element under the root, the original string is returned unchanged.
		if (process == null) {
			return bpmnXml;
		}
		setConditions(process, nodeId, conditions);
		return document.asXML();
	}

	private void setConditions(Element container, String nodeId, Map<String, String> conditions) {
		// Flows nested in a subProcess are handled by the recursive call; the continue skips the
		// subProcess element itself.
		List<Element> elements = container.elements();
		for (Element element : elements) {
			if ("subProcess".equals(element.getName())) {
				setConditions(element, nodeId, conditions);
				continue;
			}
			// Only flows leaving nodeId are changed; every other element is left as it is.
			if (!"sequenceFlow".equals(element.getName()) || !nodeId.equals(element.attributeValue("sourceRef"))) {
				continue;
			}

			// The target node id is tried before the flow id. With conditions {task2: "${a>1}"}, a
			// flow whose targetRef is task2 gets "${a>1}" whatever its own id is.
			String condition = conditions.get(element.attributeValue("targetRef"));
			if (BeanUtils.isEmpty(condition)) {
				condition = conditions.get(element.attributeValue("id"));
			}

			Element conditionElement = element.element("conditionExpression");
			// The old condition is always removed first, so a flow with no entry in the map ends
			// up without any condition.
			if (conditionElement != null) {
				element.remove(conditionElement);
			}
			if (BeanUtils.isNotEmpty(condition)) {
				// The new element takes the flow's own namespace and holds the expression as
				// CDATA, so characters such as < or & need no escaping.
				conditionElement = element.addElement(QName.get("conditionExpression", element.getNamespace()));
				conditionElement.addAttribute(QName.get("type", XSI), "tFormalExpression");
				conditionElement.addCDATA(condition);
			}
		}
	}
}
