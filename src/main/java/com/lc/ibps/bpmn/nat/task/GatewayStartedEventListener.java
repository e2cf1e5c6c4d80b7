/*
 * When the engine starts an exclusive, parallel or inclusive gateway, records that gateway's id
 * for the process instance through BpmExec.pushGateway, taking the instance id from the
 * execution's instanceId_ variable.
 */
package com.lc.ibps.bpmn.nat.task;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.domain.BpmExec;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.delegate.event.ActivitiActivityEvent;
import org.activiti.engine.delegate.event.ActivitiEvent;
import org.activiti.engine.delegate.event.ActivitiEventListener;

/**
 * 引擎的节点开始事件（ACTIVITY_STARTED）：实例经过的网关（分支、同步、条件同步）记下执行记录。
 * 在引擎配置上注册（conf/bpmn-context.xml）；监听者的异常使引擎命令失败。
 */
public class GatewayStartedEventListener implements ActivitiEventListener {

	@Override
	public void onEvent(ActivitiEvent event) {
		ActivitiActivityEvent activity = (ActivitiActivityEvent) event;
		// String.valueOf turns a null activity type into "null", which fails the match; matches
		// needs the whole type, so parallelGateway is recorded but eventBasedGateway is not.
		if (String.valueOf(activity.getActivityType()).matches("(exclusive|parallel|inclusive)Gateway")) {
			String instId = (String) AppUtil.getBean(RuntimeService.class).getVariable(activity.getExecutionId(), "instanceId_");
			AppUtil.getBean(BpmExec.class).pushGateway(instId, activity.getActivityId());
		}
	}

	@Override
	public boolean isFailOnException() {
		return true;
	}
}
