package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 节点插件处理类
 */
@Service
public class PluginBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<List<IBpmPluginContext>> {

	@Override
	protected String genNewXml(String defId, String nodeId, List<IBpmPluginContext> t) {
		IBpmDefine bpmDefine = this.bpmDefineRepository.get(defId);
		String originalBpmnXml = bpmDefine.getBpmnXml();
		String newBpmnXml = genNewXmlByBpmnXml(originalBpmnXml, nodeId, t);
		return newBpmnXml;
	}

	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, List<IBpmPluginContext> t) {
		throw new UnsupportedOperationException();
	}
}
