package com.lc.ibps.bpmn.api.plugin.define;

/**
 * 流程插件定义。
 */
public interface IBpmPluginDefine {
}
