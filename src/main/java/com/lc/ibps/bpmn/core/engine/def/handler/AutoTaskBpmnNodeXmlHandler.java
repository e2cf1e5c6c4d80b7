package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.bpmn.api.model.define.IBpmDefine;

import org.springframework.stereotype.Service;

/**
 * 自动任务（服务、接收、脚本任务）插件处理类
 */
@Service
public class AutoTaskBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<String> {

	@Override
	protected String genNewXml(String defId, String nodeId, String t) {
		IBpmDefine bpmDefine = this.bpmDefineRepository.get(defId);
		String originalBpmnXml = bpmDefine.getBpmnXml();
		String newBpmnXml = genNewXmlByBpmnXml(originalBpmnXml, nodeId, t);
		return newBpmnXml;
	}

	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, String t) {
		throw new UnsupportedOperationException();
	}
}
