package com.lc.ibps.bpmn.api.model.define;

/**
 * 流程扩展定义。
 */
public interface IBpmProcExtendDefine {

	/**
	 * 流程全局属性，可为null。
	 */
	BpmDefineAttributes getExtendAttributes();
}
