package com.lc.ibps.bpmn.api.plugin.def;

import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;

/**
 * 任务切面插件定义。
 */
public interface ITaskAopPluginDefine extends IBpmPluginDefine {
}
