/*
 * Handles each engine task-creation event by wrapping the new task, adding it to the BPMN context
 * under its instanceId_ variable, and then publishing an application event for it.
 */
package com.lc.ibps.bpmn.nat.task;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.event.TaskCreateEvent;
import com.lc.ibps.bpmn.api.event.TaskSignCreateEvent;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;

import org.activiti.engine.delegate.event.ActivitiEntityEvent;
import org.activiti.engine.delegate.event.ActivitiEvent;
import org.activiti.engine.delegate.event.ActivitiEventListener;
import org.activiti.engine.task.Task;

/**
 * 引擎的任务创建事件（TASK_CREATED）：多实例节点的任务发布会签任务创建事件，其他发布任务创建事件。
 * 在引擎配置上注册（conf/bpmn-context.xml）；监听者的异常使引擎命令失败。
 */
public class TaskCreatedEventListener implements ActivitiEventListener {

	@Override
	public void onEvent(ActivitiEvent event) {
		BpmDelegateTask task = new ActBpmDelegateTask((Task) ((ActivitiEntityEvent) event).getEntity());
		// Registration comes before publishing, so the task is already in the context when the
		// event's listeners run.
		BpmnContextUtil.addTask(task.getVariableString("instanceId_"), task);
		// Any non-null multiInstanceType selects TaskSignCreateEvent; null selects
		// TaskCreateEvent.
		AppUtil.publishEvent(task.multiInstanceType() == null ? new TaskCreateEvent(task) : new TaskSignCreateEvent(task));
	}

	@Override
	public boolean isFailOnException() {
		return true;
	}
}
