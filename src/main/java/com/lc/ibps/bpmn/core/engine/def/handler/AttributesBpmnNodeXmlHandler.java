package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.node.Attribute;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 节点属性处理类
 */
@Service
public class AttributesBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<List<Attribute>> {

	@Override
	protected String genNewXml(String defId, String nodeId, List<Attribute> t) {
		IBpmDefine bpmDefine = this.bpmDefineRepository.get(defId);
		String originalBpmnXml = bpmDefine.getBpmnXml();
		String newBpmnXml = genNewXmlByBpmnXml(originalBpmnXml, nodeId, t);
		return newBpmnXml;
	}

	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, List<Attribute> t) {
		throw new UnsupportedOperationException();
	}
}
