package com.lc.ibps.bpmn.api.event;

import org.springframework.context.ApplicationEvent;

/**
 * 任务通知事件。
 */
public class TaskNotifyEvent extends ApplicationEvent {
	private static final long serialVersionUID = 1L;

	/**
	 * Spring event carrying a NotifyTaskModel as its source.
	 */
	public TaskNotifyEvent(NotifyTaskModel source) {
		super(source);
	}
}
