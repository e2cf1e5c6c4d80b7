/*
 * Builds the instance form fragment with BpmDefineXmlUtil.buildInstFormXml and passes it to
 * BpmDefineXmlUtil.buildNewXml under the local name "instForm", returning the resulting xml.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import org.springframework.stereotype.Service;

/**
 * 实例表单（默认新建表单）处理类
 */
@Service
public class InstFormBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<IForm> {

	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, IForm t) {
		String formXml = BpmDefineXmlUtil.buildInstFormXml(t);
		return BpmDefineXmlUtil.buildNewXml(originalBpmnXml, formXml, nodeId, "instForm");
	}
}
