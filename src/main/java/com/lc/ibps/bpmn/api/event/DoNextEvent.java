package com.lc.ibps.bpmn.api.event;

import org.springframework.context.ApplicationEvent;

/**
 * 任务动作前后置事件。
 */
public class DoNextEvent extends ApplicationEvent {
	private static final long serialVersionUID = 1L;

	/**
	 * Spring event carrying a DoNextModel as its source.
	 */
	public DoNextEvent(DoNextModel source) {
		super(source);
	}
}
