/*
 * Exposes the user calculation plugin class that a context uses to query users.
 */
package com.lc.ibps.bpmn.api.plugin.context;

import com.lc.ibps.bpmn.api.plugin.runtime.IBpmUserCalcPlugin;

/**
 * 带人员查询插件的上下文。
 */
public interface IUserQueryPluginContext {

	Class<? extends IBpmUserCalcPlugin> getUserQueryPluginClass();
}
