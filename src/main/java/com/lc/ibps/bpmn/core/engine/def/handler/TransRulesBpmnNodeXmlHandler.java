/*
 * Builds a bpm:transRules wrapper with one bpm:transRule per list item through the inherited
 * buildListXml, then merges it into the node via BpmDefineXmlUtil.buildNewXml.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 流转规则处理类
 */
@Service
public class TransRulesBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<List<?>> {

	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, List<?> t) {
		String transRulesXml = buildListXml("bpm:transRules", "bpm:transRule", t);
		return BpmDefineXmlUtil.buildNewXml(originalBpmnXml, transRulesXml, nodeId, "transRules");
	}
}
