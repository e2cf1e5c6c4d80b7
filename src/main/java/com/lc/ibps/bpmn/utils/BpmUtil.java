package com.lc.ibps.bpmn.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.constant.TaskType;
import com.lc.ibps.bpmn.api.event.NoExecutorModel;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

import java.util.Date;

import org.springframework.context.PayloadApplicationEvent;

/**
 * 流程工具类
 */
public class BpmUtil {

	/**
	 * 发布没有执行人事件（事件内容为 NoExecutorModel）
	 */
	public static void publishNoExecutorEvent(NoExecutorModel model) {
		AppUtil.publishEvent(new PayloadApplicationEvent<NoExecutorModel>(model, model));
	}

	/**
	 * 获取节点（或流程）配置的通知类型，多个用逗号分隔
	 */
	public static String getNotifyType(IBpmProcInst inst, String nodeId) {
		throw new UnsupportedOperationException();
	}

	/**
	 * 引擎任务转为流程任务：ID 为引擎任务ID，流程实例为任务的 instanceId_ 变量。
	 */
	public static IBpmTask convertTask(BpmDelegateTask task) {
		BpmInstPo inst = AppUtil.getBean(BpmInstRepository.class).get(task.getVariableString("instanceId_"));
		BpmTaskPo po = new BpmTaskPo();
		po.setId(task.getId());
		po.setTaskId(task.getId());
		po.setName(task.getName());
		po.setSubject(task.getVariableString("subject_"));
		po.setProcInstId(inst.getId());
		po.setProcDefId(inst.getProcDefId());
		po.setProcDefKey(inst.getProcDefKey());
		po.setBpmnInstId(task.getProcessInstanceId());
		po.setExecutionId(task.getExecutionId());
		po.setNodeId(task.getTaskDefinitionKey());
		po.setStatus(TaskType.NORMAL.getKey());
		po.setTypeId(inst.getTypeId());
		po.setCreateTime(new Date());
		return po;
	}
}
