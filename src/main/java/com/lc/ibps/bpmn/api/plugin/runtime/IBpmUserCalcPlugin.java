package com.lc.ibps.bpmn.api.plugin.runtime;

/**
 * 人员计算插件。
 */
public interface IBpmUserCalcPlugin {
}
