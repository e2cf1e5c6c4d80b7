package com.lc.ibps.bpmn.utils;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

/**
 * 审批记录工具类
 */
public class BpmApprovalUtil {

	/**
	 * 根据任务构建待审批记录
	 */
	public static BpmApprovePo buildTaskBpmApproval(BpmDelegateTask task, String procInstId) {
		throw new UnsupportedOperationException();
	}
}
