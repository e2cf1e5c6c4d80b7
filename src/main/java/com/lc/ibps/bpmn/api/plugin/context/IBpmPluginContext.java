package com.lc.ibps.bpmn.api.plugin.context;

/**
 * 流程插件上下文。
 */
public interface IBpmPluginContext extends IPluginContext {
}
