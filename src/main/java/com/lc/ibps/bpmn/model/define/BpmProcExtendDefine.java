/*
 * Holds a process definition's extended settings: its attributes, global and instance forms,
 * business object definition and configured plugin contexts. Apart from plain accessors, it finds
 * a plugin context by type.
 */
package com.lc.ibps.bpmn.model.define;

import com.lc.ibps.bpmn.api.model.define.BpmDefineAttributes;
import com.lc.ibps.bpmn.api.model.define.IBpmProcExtendDefine;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;

import java.util.List;

/**
 * 流程定义的扩展属性（全局表单、业务对象、属性、插件）
 */
public class BpmProcExtendDefine implements IBpmProcExtendDefine {

	private BpmDefineAttributes extendAttributes;
	private IForm globalForm;
	private IForm instForm;
	private ProcBoDefine boDefine;
	/**
	 * Null until set; the lookup by type treats null like an empty list.
	 */
	private List<IBpmPluginContext> bpmPluginContextList;

	public BpmDefineAttributes getExtendAttributes() {
		return extendAttributes;
	}

	public void setExtendAttributes(BpmDefineAttributes extendAttributes) {
		this.extendAttributes = extendAttributes;
	}

	public IForm getGlobalForm() {
		return globalForm;
	}

	public void setGlobalForm(IForm globalForm) {
		this.globalForm = globalForm;
	}

	public IForm getInstForm() {
		return instForm;
	}

	public void setInstForm(IForm instForm) {
		this.instForm = instForm;
	}

	public ProcBoDefine getBoDefine() {
		return boDefine;
	}

	public void setBoDefine(ProcBoDefine boDefine) {
		this.boDefine = boDefine;
	}

	public List<IBpmPluginContext> getBpmPluginContextList() {
		return bpmPluginContextList;
	}

	public void setBpmPluginContextList(List<IBpmPluginContext> bpmPluginContextList) {
		this.bpmPluginContextList = bpmPluginContextList;
	}

	/** 取得该类型的插件上下文，未配置时返回 null */
	public IBpmPluginContext getBpmPluginContext(Class<?> clazz) {
		// A list that was never set behaves like an empty one and yields null.
		if (bpmPluginContextList == null) {
			return null;
		}
		for (IBpmPluginContext context : bpmPluginContextList) {
			// isInstance also matches subclasses and implementations, and the first match in list
			// order wins, so with contexts of related types the list order decides the result.
			if (clazz.isInstance(context)) {
				return context;
			}
		}
		return null;
	}
}
