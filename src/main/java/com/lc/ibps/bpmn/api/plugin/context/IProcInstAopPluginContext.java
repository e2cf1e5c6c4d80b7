package com.lc.ibps.bpmn.api.plugin.context;

/**
 * 流程实例切面插件上下文。
 */
public interface IProcInstAopPluginContext extends IPluginContext {
}
