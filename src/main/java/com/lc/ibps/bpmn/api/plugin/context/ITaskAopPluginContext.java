package com.lc.ibps.bpmn.api.plugin.context;

/**
 * 任务切面插件上下文。
 */
public interface ITaskAopPluginContext extends IPluginContext {
}
