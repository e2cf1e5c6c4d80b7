package com.lc.ibps.bpmn.api.plugin.context;

import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;

import org.w3c.dom.Element;

/**
 * 插件上下文。
 */
public interface IPluginContext {

	/**
	 * 解析插件的XML元素。
	 */
	IBpmPluginDefine parse(Element element);
}
