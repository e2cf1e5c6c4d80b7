/*
 * Builds an unsaved operation-log entity from a task, an operation type and a user, stamped with
 * the current time.
 */
package com.lc.ibps.bpmn.builder;

import com.lc.ibps.bpmn.api.constant.BpmOperTypeEnum;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;

import java.util.Date;

/**
 * 流程操作日志构建类
 */
public class BpmOperLogBuilder {

	public static BpmOperLogPo build(IBpmTask task, BpmOperTypeEnum operType, String userId) {
		BpmOperLogPo po = new BpmOperLogPo();
		po.setProcDefId(task.getProcDefId());
		po.setProcInstId(task.getProcInstId());
		// Uses the task's own id, not getTaskId, which is the engine task id.
		po.setTaskId(task.getId());
		po.setNodeId(task.getNodeId());
		po.setOperType(operType.getKey());
		po.setCreateBy(userId);
		po.setCreateTime(new Date());
		return po;
	}
}
