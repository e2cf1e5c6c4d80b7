package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.node.SignRule;

import org.springframework.stereotype.Service;

/**
 * 会签规则处理类
 */
@Service
public class SignRulesBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<SignRule> {

	@Override
	protected String genNewXml(String defId, String nodeId, SignRule t) {
		IBpmDefine bpmDefine = this.bpmDefineRepository.get(defId);
		String originalBpmnXml = bpmDefine.getBpmnXml();
		String newBpmnXml = genNewXmlByBpmnXml(originalBpmnXml, nodeId, t);
		return newBpmnXml;
	}

	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, SignRule t) {
		throw new UnsupportedOperationException();
	}
}
