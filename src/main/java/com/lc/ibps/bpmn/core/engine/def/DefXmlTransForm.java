/*
 * Carries bpm-namespace settings from an old process definition XML into a new one. transform
 * parses both documents and copies the process element's settings. It then walks the new process
 * tree, pairing each element with the old element of the same id and element name and copying that
 * element's settings. A copied setting replaces the new one with the same qualified name, and
 * everything else in the new XML stays as it was.
 */
package com.lc.ibps.bpmn.core.engine.def;

import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.nat.def.DefaultDefTransform;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.springframework.stereotype.Component;

/**
 * 把旧的流程定义xml中的设置转到新的xml中
 */
@Component
public class DefXmlTransForm {
	private static final String BPM_NS = "http://www.bpmhome.cn/bpm";
	private static final String EXTENSION_ELEMENTS = "extensionElements";

	/**
	 * 流程和每个节点（按id对应、元素名相同）的 extensionElements 中的 bpm: 设置从旧xml带到新xml，
	 * 同名的设置以旧xml为准，新xml的其他内容不变。
	 */
	public String transform(String oldBpmnXml, String newBpmnXml) {
		// If either input is empty there is nothing to merge, so the new XML is returned
		// untouched.
		if (StringUtil.isEmpty(oldBpmnXml) || StringUtil.isEmpty(newBpmnXml)) {
			return newBpmnXml;
		}

		Document newDocument = Dom4jUtil.loadXml(newBpmnXml);
		Element newProcess = newDocument.getRootElement().element("process");
		Element oldProcess = Dom4jUtil.loadXml(oldBpmnXml).getRootElement().element("process");
		if (newProcess == null || oldProcess == null) {
			return newBpmnXml;
		}

		// Process-level settings go first, then the nodes. Both steps write into newDocument,
		// which is serialised afterwards.
		transSettings(oldProcess, newProcess);
		transNodes(oldProcess, newProcess);
		return newDocument.asXML();
	}

	private void transNodes(Element oldProcess, Element newParent) {
		List<Element> elements = newParent.elements();
		for (Element element : elements) {
			String id = element.attributeValue("id");
			// Elements without an id, and extensionElements blocks themselves, are not nodes, so
			// they are not paired. Skipping the blocks also keeps the walk out of the settings
			// just copied in.
			if (StringUtil.isEmpty(id) || EXTENSION_ELEMENTS.equals(element.getName())) {
				continue;
			}
			Element oldElement = BpmDefineXmlUtil.elementByID(oldProcess, "*", id);
			// An id whose element name changed, for example a userTask turned into a serviceTask,
			// gets no settings carried over.
			if (oldElement != null && element.getName().equals(oldElement.getName())) {
				transSettings(oldElement, element);
			}
			// 内嵌子流程的节点
			transNodes(oldProcess, element);
		}
	}

	private void transSettings(Element oldElement, Element newElement) {
		Element oldExtension = oldElement.element(EXTENSION_ELEMENTS);
		if (oldExtension == null) {
			return;
		}

		List<Element> settings = new ArrayList<Element>();
		List<Element> oldChildren = oldExtension.elements();
		for (Element child : oldChildren) {
			// Only children in the bpm namespace count as settings to carry. Other extension
			// children stay as they are in the new XML.
			if (BPM_NS.equals(child.getNamespaceURI())) {
				settings.add(child);
			}
		}
		if (settings.isEmpty()) {
			return;
		}

		Element newExtension = newElement.element(EXTENSION_ELEMENTS);
		if (newExtension == null) {
			// Creates the container when the new element has none, then looks it up again so it
			// can be used.
			DefaultDefTransform.addExtensionElements(newElement);
			newExtension = newElement.element(EXTENSION_ELEMENTS);
		}

		for (Element setting : settings) {
			// Matching by qualified name replaces only the first setting of that name. If the old
			// XML has bpm:a and the new has bpm:a and bpm:b, the new bpm:a is swapped for a copy
			// of the old one and bpm:b stays.
			Element existing = newExtension.element(setting.getQName());
			if (existing != null) {
				newExtension.remove(existing);
			}
			// createCopy gives a detached element, and dom4j requires a detached element before it
			// can be added under another parent.
			newExtension.add(setting.createCopy());
		}
	}
}
