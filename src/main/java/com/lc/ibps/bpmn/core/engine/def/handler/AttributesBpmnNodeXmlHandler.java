/*
 * Turns a node's custom name/value attributes into one bpm:attributes fragment. It passes that
 * fragment, the node id and the local name "attributes" to BpmDefineXmlUtil.buildNewXml and
 * returns the xml that call produces.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.node.Attribute;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 节点属性处理类
 */
@Service
public class AttributesBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<List<Attribute>> {

	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, List<Attribute> t) {
		String attributesXml = buildAttributesXml(t);
		return BpmDefineXmlUtil.buildNewXml(originalBpmnXml, attributesXml, nodeId, "attributes");
	}

	/**
	 * 没有属性时返回空串，原有的 bpm:attributes 被删除
	 */
	private String buildAttributesXml(List<Attribute> t) {
		if (BeanUtils.isEmpty(t)) {
			return "";
		}

		try {
			XMLBuilder xmlBuilder = XMLBuilder.create("bpm:attributes").a("xmlns:bpm", BPM_NS);
			for (Attribute attribute : t) {
				// Attributes without a name are dropped. If every entry lacks a name, an empty
				// bpm:attributes element is still produced rather than the empty string.
				if (BeanUtils.isEmpty(attribute.getName())) {
					continue;
				}
				XMLBuilder attributeBuilder = xmlBuilder.e("bpm:attribute").a("name", attribute.getName());
				// Only a null value omits the value attribute, so an empty string value is still
				// written.
				if (attribute.getValue() != null) {
					attributeBuilder.a("value", attribute.getValue());
				}
			}
			return xmlBuilder.asString();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return "";
		}
	}
}
