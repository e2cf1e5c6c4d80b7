package com.lc.ibps.bpmn.utils;

import com.lc.ibps.bpmn.api.event.NoExecutorModel;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;

/**
 * 流程工具类
 */
public class BpmUtil {

	/**
	 * 发布没有执行人事件
	 */
	public static void publishNoExecutorEvent(NoExecutorModel model) {
		throw new UnsupportedOperationException();
	}

	/**
	 * 获取节点（或流程）配置的通知类型，多个用逗号分隔
	 */
	public static String getNotifyType(IBpmProcInst inst, String nodeId) {
		throw new UnsupportedOperationException();
	}

	public static IBpmTask convertTask(BpmDelegateTask task) {
		throw new UnsupportedOperationException();
	}
}
