/*
 * Changes one script type inside a node's bpm:userScripts while keeping the other types. It reads
 * the existing scripts from the parsed xml into a map keyed by script type and applies the change.
 * It then rebuilds the whole fragment and hands the parsed root to BpmDefineXmlUtil.buildNewXml.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.bpmn.api.constant.ScriptType;
import com.lc.ibps.bpmn.api.model.define.UserScript;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.springframework.stereotype.Service;

/**
 * 节点脚本处理类（每次处理一个脚本）
 */
@Service
public class UserScriptBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<UserScript> {

	/**
	 * 节点的 bpm:userScripts 每种类型一个脚本：替换同类型的脚本，内容为空时删除该类型，其他类型的脚本保留。
	 * 类型未知时xml不变。
	 */
	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, UserScript t) {
		if (BeanUtils.isEmpty(t) || ScriptType.fromKey(t.getType()) == null) {
			return originalBpmnXml;
		}

		Element rootElement = Dom4jUtil.loadXml(originalBpmnXml).getRootElement();
		// The node is looked up by id whatever its element name, and an unknown id leaves the xml
		// as it was.
		Element element = BpmDefineXmlUtil.elementByID(rootElement, "*", nodeId);
		if (element == null) {
			return originalBpmnXml;
		}

		// A LinkedHashMap keeps document order, and duplicate types collapse to the last text.
		// Example: start=A, end=B with type end and content C gives start=A, end=C in that order.
		// With empty content it gives start=A only.
		Map<String, String> scripts = new LinkedHashMap<String, String>();
		Element extensionElements = element.element("extensionElements");
		Element userScripts = extensionElements == null ? null : extensionElements.element("userScripts");
		if (userScripts != null) {
			List<Element> scriptElements = userScripts.elements("userScript");
			for (Element scriptElement : scriptElements) {
				scripts.put(scriptElement.attributeValue("userScriptType"), scriptElement.getText());
			}
		}

		if (BeanUtils.isEmpty(t.getContent())) {
			scripts.remove(t.getType());
		} else {
			scripts.put(t.getType(), t.getContent());
		}

		return BpmDefineXmlUtil.buildNewXml(rootElement, buildUserScriptsXml(scripts), nodeId, "userScripts");
	}

	private String buildUserScriptsXml(Map<String, String> scripts) {
		// Removing the last script yields the empty string, which is passed on to buildNewXml in
		// place of a fragment.
		if (scripts.isEmpty()) {
			return "";
		}

		try {
			XMLBuilder xmlBuilder = XMLBuilder.create("bpm:userScripts").a("xmlns:bpm", BPM_NS);
			for (Map.Entry<String, String> script : scripts.entrySet()) {
				// Each script body is written as CDATA, so its text is kept as is.
				xmlBuilder.e("bpm:userScript").a("userScriptType", script.getKey()).d(script.getValue());
			}
			return xmlBuilder.asString();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return "";
		}
	}
}
