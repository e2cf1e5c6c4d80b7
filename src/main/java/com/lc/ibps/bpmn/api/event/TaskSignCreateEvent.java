package com.lc.ibps.bpmn.api.event;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;

import org.springframework.context.ApplicationEvent;

/**
 * 会签任务创建事件。
 */
public class TaskSignCreateEvent extends ApplicationEvent {
	private static final long serialVersionUID = 1L;

	/**
	 * Spring event whose source is a newly created sign task.
	 */
	public TaskSignCreateEvent(BpmDelegateTask source) {
		super(source);
	}
}
