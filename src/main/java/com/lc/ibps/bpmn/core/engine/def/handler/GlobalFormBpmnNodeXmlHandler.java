/*
 * Builds the global form fragment with BpmDefineXmlUtil.buildGlobalFormXml and passes it to
 * BpmDefineXmlUtil.buildNewXml under the local name "globalForm", returning the resulting xml.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import org.springframework.stereotype.Service;

/**
 * 全局表单处理类
 */
@Service
public class GlobalFormBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<IExtForm> {

	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, IExtForm t) {
		String formXml = BpmDefineXmlUtil.buildGlobalFormXml(t);
		return BpmDefineXmlUtil.buildNewXml(originalBpmnXml, formXml, nodeId, "globalForm");
	}
}
