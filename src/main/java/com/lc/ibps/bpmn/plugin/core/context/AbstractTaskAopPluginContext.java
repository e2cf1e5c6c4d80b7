/*
 * Abstract base that keeps the task AOP plugin define passed to setTaskAopPluginDef in a private
 * field, and leaves the ITaskAopPluginContext and IPluginContext methods to subclasses.
 */
package com.lc.ibps.bpmn.plugin.core.context;

import com.lc.ibps.bpmn.api.plugin.context.IPluginContext;
import com.lc.ibps.bpmn.api.plugin.context.ITaskAopPluginContext;
import com.lc.ibps.bpmn.api.plugin.def.ITaskAopPluginDefine;

/**
 * 任务切面插件上下文基类
 */
public abstract class AbstractTaskAopPluginContext implements ITaskAopPluginContext, IPluginContext {
	private ITaskAopPluginDefine taskAopPluginDef;

	public void setTaskAopPluginDef(ITaskAopPluginDefine taskAopPluginDef) {
		this.taskAopPluginDef = taskAopPluginDef;
	}
}
