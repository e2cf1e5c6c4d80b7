package com.lc.ibps.bpmn.api.event;

import com.lc.ibps.bpmn.api.model.define.IBpmDefine;

import org.springframework.context.ApplicationEvent;

/**
 * 流程定义删除（清除缓存）事件。
 */
public class BpmDefineDelEvent extends ApplicationEvent {
	private static final long serialVersionUID = 1L;

	/**
	 * Spring event whose source is the deleted definition, which listeners read back through
	 * getSource.
	 */
	public BpmDefineDelEvent(IBpmDefine source) {
		super(source);
	}
}
