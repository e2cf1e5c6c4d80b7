package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.bpmn.core.xml.element.Definitions;
import com.lc.ibps.bpmn.core.xml.element.Process;
import com.lc.ibps.bpmn.model.define.BpmProcDefine;

/**
 * 根据bpmn xml 构建流程定义（节点、子流程、扩展定义）
 */
public enum BpmProcDefineHandler {
	INSTANCE;

	public void handleBpmProcDefine(BpmProcDefine procDefine, Definitions definitions, Process process) {
		throw new UnsupportedOperationException();
	}
}
