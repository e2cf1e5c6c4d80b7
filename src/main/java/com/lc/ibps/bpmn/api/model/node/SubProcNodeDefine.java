/*
 * Node definition for an embedded sub-process, adding a reference to the child process definition,
 * which may be null.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;

/**
 * 内嵌子流程节点定义。
 */
public class SubProcNodeDefine extends BaseNodeDefine {
	private IBpmProcDefine<?> bpmChildProcDefine;

	/**
	 * 子流程定义，可为null。
	 */
	public IBpmProcDefine<?> getBpmChildProcDefine() {
		return bpmChildProcDefine;
	}

	public void setBpmChildProcDefine(IBpmProcDefine<?> bpmChildProcDefine) {
		this.bpmChildProcDefine = bpmChildProcDefine;
	}
}
