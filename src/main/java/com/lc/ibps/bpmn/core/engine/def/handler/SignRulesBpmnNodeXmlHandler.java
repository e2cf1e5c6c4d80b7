/*
 * Writes a sign node's voting rule as a single bpm:signRule element and passes it to
 * BpmDefineXmlUtil.buildNewXml under the local name "signRule".
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.node.SignRule;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import org.springframework.stereotype.Service;

/**
 * 会签规则处理类
 */
@Service
public class SignRulesBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<SignRule> {

	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, SignRule t) {
		String signRuleXml = buildSignRuleXml(t);
		return BpmDefineXmlUtil.buildNewXml(originalBpmnXml, signRuleXml, nodeId, "signRule");
	}

	/**
	 * 规则为空时返回空串，原有的 bpm:signRule 被删除
	 */
	private String buildSignRuleXml(SignRule t) {
		if (BeanUtils.isEmpty(t)) {
			return "";
		}

		try {
			XMLBuilder xmlBuilder = XMLBuilder.create("bpm:signRule").a("xmlns:bpm", BPM_NS);
			if (BeanUtils.isNotEmpty(t.getDecideType())) {
				xmlBuilder.a("decideType", t.getDecideType());
			}
			if (BeanUtils.isNotEmpty(t.getVoteType())) {
				xmlBuilder.a("voteType", t.getVoteType());
			}
			// voteAmount is the only rule attribute written unconditionally. For example, a rule
			// with voteAmount 3 and no other fields yields a bpm:signRule whose only non-namespace
			// attribute is voteAmount="3".
			xmlBuilder.a("voteAmount", String.valueOf(t.getVoteAmount()));
			if (BeanUtils.isNotEmpty(t.getFollowMode())) {
				xmlBuilder.a("followMode", t.getFollowMode());
			}
			return xmlBuilder.asString();
		} catch (Exception e) {
			// Errors are logged and the empty string is returned, just as for a null rule.
			logger.error(e.getMessage(), e);
			return "";
		}
	}
}
