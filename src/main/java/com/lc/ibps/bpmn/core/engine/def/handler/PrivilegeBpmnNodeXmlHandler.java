package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 会签特权处理类
 */
@Service
public class PrivilegeBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<List<PrivilegeItem>> {

	@Override
	protected String genNewXml(String defId, String nodeId, List<PrivilegeItem> t) {
		IBpmDefine bpmDefine = this.bpmDefineRepository.get(defId);
		String originalBpmnXml = bpmDefine.getBpmnXml();
		String newBpmnXml = genNewXmlByBpmnXml(originalBpmnXml, nodeId, t);
		return newBpmnXml;
	}

	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, List<PrivilegeItem> t) {
		throw new UnsupportedOperationException();
	}
}
