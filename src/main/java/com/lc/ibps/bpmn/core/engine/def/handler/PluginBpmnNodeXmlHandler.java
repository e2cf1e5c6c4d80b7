/*
 * Collects the xml of each node plugin context under one bpm:plugins element. It passes that
 * element to BpmDefineXmlUtil.buildNewXml under the local name "plugins".
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmPluginContext;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.stereotype.Service;

/**
 * 节点插件处理类
 */
@Service
public class PluginBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<List<IBpmPluginContext>> {

	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, List<IBpmPluginContext> t) {
		String pluginsXml = buildPluginsXml(t);
		return BpmDefineXmlUtil.buildNewXml(originalBpmnXml, pluginsXml, nodeId, "plugins");
	}

	/**
	 * bpm:plugins 下依次放每个插件上下文自己的xml，没有设置的插件不写；一个都没有时返回空串
	 */
	private String buildPluginsXml(List<IBpmPluginContext> t) {
		if (BeanUtils.isEmpty(t)) {
			return "";
		}

		Element pluginsElement = DocumentHelper.createDocument().addElement("bpm:plugins", BPM_NS);
		for (IBpmPluginContext context : t) {
			// Only AbstractBpmPluginContext instances expose getPluginXml, so other context types
			// are skipped.
			if (!(context instanceof AbstractBpmPluginContext)) {
				continue;
			}
			String pluginXml = ((AbstractBpmPluginContext) context).getPluginXml();
			if (BeanUtils.isEmpty(pluginXml)) {
				continue;
			}
			// Each plugin xml is parsed on its own and its root copied, because dom4j refuses to
			// add an element that still has a parent in another document.
			pluginsElement.add(Dom4jUtil.loadXml(pluginXml).getRootElement().createCopy());
		}

		// Also covers a non-empty list in which every context was skipped, so no empty bpm:plugins
		// element is ever returned.
		if (pluginsElement.elements().isEmpty()) {
			return "";
		}
		return pluginsElement.asXML();
	}
}
