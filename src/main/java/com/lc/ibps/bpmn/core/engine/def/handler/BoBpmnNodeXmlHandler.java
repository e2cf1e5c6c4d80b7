package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;

import org.springframework.stereotype.Service;

/**
 * 业务对象处理类
 */
@Service
public class BoBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<ProcBoDefine> {

	@Override
	protected String genNewXml(String defId, String nodeId, ProcBoDefine t) {
		IBpmDefine bpmDefine = this.bpmDefineRepository.get(defId);
		String originalBpmnXml = bpmDefine.getBpmnXml();
		String newBpmnXml = genNewXmlByBpmnXml(originalBpmnXml, nodeId, t);
		return newBpmnXml;
	}

	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, ProcBoDefine t) {
		throw new UnsupportedOperationException();
	}
}
