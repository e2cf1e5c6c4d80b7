package com.lc.ibps.bpmn.plugin.execution.procnotify.context;

import com.lc.ibps.bpmn.api.plugin.context.IUserQueryPluginContext;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IBpmUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmPluginContext;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

/**
 * 流程通知插件上下文（xml 元素 bpm:procNotify）
 */
@Component("procNotifyPluginContext")
@Scope("prototype")
public class ProcNotifyPluginContext extends AbstractBpmPluginContext implements IUserQueryPluginContext {

	@Override
	public IBpmPluginDefine parse(Element element) {
		throw new UnsupportedOperationException();
	}

	public IBpmPluginDefine parseJson(String json) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Class<? extends IBpmUserCalcPlugin> getUserQueryPluginClass() {
		throw new UnsupportedOperationException();
	}
}
