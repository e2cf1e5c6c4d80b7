/*
 * Builds an unsaved approval record for a task, taking the definition ID from the stored process
 * instance.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

import java.util.Date;

/**
 * 审批记录工具类
 */
public class BpmApprovalUtil {

	/**
	 * 根据任务构建待审批记录
	 */
	public static BpmApprovePo buildTaskBpmApproval(BpmDelegateTask task, String procInstId) {
		BpmApprovePo po = new BpmApprovePo();
		// The instance is fetched through the Spring context, and its definition ID is read
		// directly, so the instance must exist.
		po.setProcDefId(AppUtil.getBean(BpmInstRepository.class).get(procInstId).getProcDefId());
		po.setProcInstId(procInstId);
		po.setTaskId(task.getId());
		po.setTaskKey(task.getTaskDefinitionKey());
		po.setTaskName(task.getName());
		po.setCreateTime(new Date());
		return po;
	}
}
