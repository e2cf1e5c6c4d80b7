/*
 * Builds a bpm:formOpinions wrapper with one bpm:formOpinion per list item through the inherited
 * buildListXml. It then merges that wrapper into the node through BpmDefineXmlUtil.buildNewXml.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 意见字段处理类
 */
@Service
public class FormOpinionsBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<List<?>> {

	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, List<?> t) {
		String formOpinionsXml = buildListXml("bpm:formOpinions", "bpm:formOpinion", t);
		return BpmDefineXmlUtil.buildNewXml(originalBpmnXml, formOpinionsXml, nodeId, "formOpinions");
	}
}
