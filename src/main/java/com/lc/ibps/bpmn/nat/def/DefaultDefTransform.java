/*
 * Rewrites a designer process XML into executable BPMN using dom4j. convert restores element
 * namespaces from the xns attributes and makes sure the bpm prefix is declared. It then renames
 * the process to the definition key, marks it executable and points the diagram planes at the new
 * ID. Last, it adds an extensionElements child to the process and to flow nodes, recursing into
 * sub-processes, and gives multi-instance loops a default collection and element variable.
 */
package com.lc.ibps.bpmn.nat.def;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.nat.def.DefTransform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.springframework.stereotype.Component;

/**
 * 设计器的流程定义xml（默认命名空间已改名为 xns）转为引擎执行的 BPMN xml
 */
@Component
public class DefaultDefTransform implements DefTransform {
	private static final String BPMN_NS = "http://www.omg.org/spec/BPMN/20100524/MODEL";
	private static final String BPM_NS = "http://www.bpmhome.cn/bpm";
	private static final String ACT_NS = "http://activiti.org/bpmn";

	private static final String XNS = "xns";
	/**
	 * Checked by local name only, so an existing extensionElements in any namespace counts.
	 */
	private static final String EXTENSION_ELEMENTS = "extensionElements";

	/** process 下不是流程节点的元素，不加 extensionElements */
	private static final Set<String> NOT_FLOW_NODES = new HashSet<String>(Arrays.asList("sequenceFlow", "laneSet", "textAnnotation", "association", "dataObject", "dataObjectReference", "dataStoreReference", "documentation", EXTENSION_ELEMENTS));

	@Override
	public String convert(String defKey, String name, String defXml) {
		Document document = Dom4jUtil.loadXml(defXml);
		Element root = document.getRootElement();

		// 还原命名空间：无命名空间的元素归入其 xns（缺省为 BPMN 模型命名空间）
		restoreNamespace(root, BPMN_NS);
		// Declared only when no bpm prefix exists, so an existing binding is kept.
		if (root.getNamespaceForPrefix("bpm") == null) {
			root.addNamespace("bpm", BPM_NS);
		}

		Element process = root.element("process");
		if (process == null) {
			throw new IllegalArgumentException("流程定义xml中没有process元素！");
		}
		String oldId = process.attributeValue("id");
		// addAttribute replaces the existing id, which is why oldId is read first for the plane
		// rename.
		process.addAttribute("id", defKey);
		if (StringUtil.isNotEmpty(name)) {
			process.addAttribute("name", name);
		}
		// Set unconditionally, overriding any false value in the designer XML.
		process.addAttribute("isExecutable", "true");
		renamePlaneReference(root, oldId, defKey);

		// The process gets its extensionElements before its children are walked, and the walk
		// skips extensionElements elements.
		addExtensionElements(process);
		addNodeExtensionElements(process);

		return document.asXML();
	}

	private void restoreNamespace(Element element, String parentUri) {
		String uri = parentUri;
		// The xns value sets the namespace for this element and, through uri, its descendants; it
		// is removed so it does not appear in the output.
		Attribute xns = element.attribute(XNS);
		if (xns != null) {
			uri = xns.getValue();
			element.remove(xns);
		}
		// Only unqualified elements take uri. BPMN-namespace elements with a prefix move to the
		// default namespace, e.g. bpmn:userTask becomes an unprefixed userTask. Elements in other
		// namespaces keep theirs.
		if (StringUtil.isEmpty(element.getNamespaceURI())) {
			element.setQName(QName.get(element.getName(), Namespace.get("", uri)));
		} else if (BPMN_NS.equals(element.getNamespaceURI()) && StringUtil.isNotEmpty(element.getNamespacePrefix())) {
			element.setQName(QName.get(element.getName(), Namespace.get("", BPMN_NS)));
		}
		List<Element> children = element.elements();
		for (Element child : children) {
			restoreNamespace(child, uri);
		}
	}

	private void renamePlaneReference(Element root, String oldId, String defKey) {
		// Nothing to do when the process had no ID or already had the key.
		if (StringUtil.isEmpty(oldId) || oldId.equals(defKey)) {
			return;
		}
		List<Element> diagrams = root.elements("BPMNDiagram");
		for (Element diagram : diagrams) {
			List<Element> planes = diagram.elements("BPMNPlane");
			for (Element plane : planes) {
				// Only planes that pointed at the old process ID are changed; shapes and edges are
				// left untouched.
				if (oldId.equals(plane.attributeValue("bpmnElement"))) {
					plane.addAttribute("bpmnElement", defKey);
				}
			}
		}
	}

	private void addNodeExtensionElements(Element container) {
		List<Element> elements = container.elements();
		for (Element element : elements) {
			// Skips non-node elements and any element without an id.
			if (NOT_FLOW_NODES.contains(element.getName()) || BeanUtils.isEmpty(element.attributeValue("id"))) {
				continue;
			}
			addExtensionElements(element);
			// 会签节点：多实例集合为节点的执行人，每个实例的执行人为 assignee 变量
			Element loop = element.element("multiInstanceLoopCharacteristics");
			// elementVariable is added only together with collection, so a loop that already has a
			// collection keeps its own element variable.
			if (loop != null && loop.attribute("collection") == null) {
				loop.addAttribute(QName.get("collection", "activiti", ACT_NS), "${natTaskService.getSignUsers(execution)}");
				loop.addAttribute(QName.get("elementVariable", "activiti", ACT_NS), "assignee");
			}
			// Only subProcess is descended into, so nodes nested in it also get extensionElements.
			if ("subProcess".equals(element.getName())) {
				addNodeExtensionElements(element);
			}
		}
	}

	/**
	 * 没有 extensionElements 时加一个空的：放在 documentation 之后、其他子元素之前（BPMN schema 的顺序）
	 */
	public static void addExtensionElements(Element element) {
		if (element.element(EXTENSION_ELEMENTS) != null) {
			return;
		}
		// Adding and then removing gives a detached element in the parent's namespace, which can
		// then be inserted at a chosen index instead of appended last.
		Element extension = element.addElement(QName.get(EXTENSION_ELEMENTS, element.getNamespace()));
		element.remove(extension);

		List<?> content = element.content();
		int index = 0;
		// index ends just after the last leading documentation element; text and comment nodes do
		// not stop the scan. E.g. content [text, documentation, text, userTask] gives index 2, so
		// the new element goes before the second text node.
		for (int i = 0; i < content.size(); i++) {
			Object node = content.get(i);
			if (node instanceof Element) {
				if (!"documentation".equals(((Element) node).getName())) {
					break;
				}
				index = i + 1;
			}
		}
		// dom4j's content() is the element's live backing list, so this inserts into the tree
		// directly.
		element.content().add(index, extension);
	}
}
