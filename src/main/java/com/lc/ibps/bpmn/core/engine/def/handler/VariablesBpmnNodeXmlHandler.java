/*
 * Builds a bpm:variables wrapper with one bpm:variable per list item through the inherited
 * buildListXml, then merges it into the node via BpmDefineXmlUtil.buildNewXml.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 流程变量处理类
 */
@Service
public class VariablesBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<List<?>> {

	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, List<?> t) {
		String variablesXml = buildListXml("bpm:variables", "bpm:variable", t);
		return BpmDefineXmlUtil.buildNewXml(originalBpmnXml, variablesXml, nodeId, "variables");
	}
}
