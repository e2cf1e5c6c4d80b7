package com.lc.ibps.bpmn.plugin.task.userassign.context;

import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmPluginContext;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

/**
 * 人员分配插件上下文（xml 元素 bpm:userAssign）
 */
@Component("userAssignPluginContext")
@Scope("prototype")
public class UserAssignPluginContext extends AbstractBpmPluginContext {

	@Override
	public IBpmPluginDefine parse(Element element) {
		throw new UnsupportedOperationException();
	}

	public IBpmPluginDefine parseJson(String json) {
		throw new UnsupportedOperationException();
	}
}
