package com.lc.ibps.bpmn.api.model.define;

import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;

import java.util.List;

/**
 * 流程定义模型（节点及扩展定义）。
 */
public interface IBpmProcDefine<T extends IBpmProcExtendDefine> {

	/**
	 * A parsed process definition, holding its node list, its extend data and its parent.
	 */
	String getProcDefineId();

	String getProcDefineKey();

	String getProcDefineName();

	List<IBpmNodeDefine> getBpmNodeDefineList();

	T getBpmProcExtendDefine();

	/**
	 * 父流程定义，顶层流程为null。
	 */
	IBpmProcDefine<T> getParentBpmProcDefine();

	IBpmNodeDefine getStartEvent();

	/**
	 * 开始事件之后的节点。
	 */
	List<IBpmNodeDefine> getStartNodes();

	/**
	 * Passing true also returns the gateways inside embedded sub-processes.
	 */
	List<IBpmNodeDefine> getParallelGateways(boolean includeSubProc);

	List<IBpmNodeDefine> getInclusiveGateways(boolean includeSubProc);
}
