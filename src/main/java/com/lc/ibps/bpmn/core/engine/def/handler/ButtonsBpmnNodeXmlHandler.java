/*
 * Writes a node's button list into a BPMN definition's XML. The list is turned into a bpm:buttons
 * fragment and handed to BpmDefineXmlUtil.buildNewXml with the node id and the tag name buttons.
 * genNewXml first loads the stored definition by id and then takes the same path as
 * genNewXmlByBpmnXml.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 节点按钮处理类
 */
@Service
public class ButtonsBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<List<Button>> {

	@Override
	protected String genNewXml(String defId, String nodeId, List<Button> t) {
		IBpmDefine bpmDefine = this.bpmDefineRepository.get(defId);
		String originalBpmnXml = bpmDefine.getBpmnXml();
		String newBpmnXml = genNewXmlByBpmnXml(originalBpmnXml, nodeId, t);
		return newBpmnXml;
	}

	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, List<Button> t) {
		String buttonXml = buildButtonsXml(t);
		String newBpmnXml = BpmDefineXmlUtil.buildNewXml(originalBpmnXml, buttonXml, nodeId, "buttons");
		return newBpmnXml;
	}

	private String buildButtonsXml(List<Button> t) {
		String buttonsXml = "";

		// A null or empty list yields an empty string, as does any exception thrown while
		// building, which is only logged.
		if (BeanUtils.isEmpty(t)) {
			return buttonsXml;
		}

		try {
			XMLBuilder xmlBuilder = XMLBuilder.create("bpm:buttons");
			xmlBuilder.a("xmlns:bpm", "http://www.bpmhome.cn/bpm");
			int size = t.size();
			for (int i = 0; i < size; i++) {
				Button button = t.get(i);
				XMLBuilder buttonXmlBuilder = xmlBuilder.e("bpm:button");
				buttonXmlBuilder.a("name", button.getName()).a("alias", button.getAlias());
				// Code and the two scripts are written only when non-empty; scripts go into child
				// elements as CDATA so their text needs no escaping.
				if (BeanUtils.isNotEmpty(button.getCode())) {
					buttonXmlBuilder.a("code", button.getCode());
				}
				if (BeanUtils.isNotEmpty(button.getBeforeScript())) {
					buttonXmlBuilder.e("bpm:beforeScript").d(button.getBeforeScript());
				}
				if (BeanUtils.isNotEmpty(button.getAfterScript())) {
					buttonXmlBuilder.e("bpm:afterScript").d(button.getAfterScript());
				}
				xmlBuilder.up();
			}
			buttonsXml = xmlBuilder.asString();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return buttonsXml;
	}
}
