/*
 * Turns a process's business-object binding into a bpm:boDefine fragment. It merges that fragment
 * into the process xml through BpmDefineXmlUtil.buildNewXml under the local name "boDefine".
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import org.springframework.stereotype.Service;

/**
 * 业务对象处理类
 */
@Service
public class BoBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<ProcBoDefine> {

	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, ProcBoDefine t) {
		String boXml = buildBoXml(t);
		return BpmDefineXmlUtil.buildNewXml(originalBpmnXml, boXml, nodeId, "boDefine");
	}

	/**
	 * 没有业务对象key时返回空串，原有的 bpm:boDefine 被删除
	 */
	private String buildBoXml(ProcBoDefine t) {
		// The key is required: with no binding or no key, the empty string is passed on instead of
		// a fragment.
		if (BeanUtils.isEmpty(t) || BeanUtils.isEmpty(t.getKey())) {
			return "";
		}

		try {
			XMLBuilder xmlBuilder = XMLBuilder.create("bpm:boDefine").a("xmlns:bpm", BPM_NS).a("key", t.getKey());
			if (BeanUtils.isNotEmpty(t.getVersion())) {
				xmlBuilder.a("version", String.valueOf(t.getVersion()));
			}
			// Version is optional, but saveTable is written on every successful build from
			// String.valueOf(isSaveTable()).
			xmlBuilder.a("saveTable", String.valueOf(t.isSaveTable()));
			return xmlBuilder.asString();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return "";
		}
	}
}
