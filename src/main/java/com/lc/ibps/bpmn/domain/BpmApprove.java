/*
 * Prototype-scoped domain object for approval opinion records. Updates and deletes run through
 * named DAO statements fed either a parameter map or a bare instance id.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.persistence.dao.BpmApproveDao;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程审批意见领域对象
 */
@Scope(value = "prototype")
@Transactional
public class BpmApprove extends AbstractDomain<String, BpmApprovePo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmApproveDao.class));
	}

	/**
	 * 实例（nodeId 不为空时只其节点）待审批的记录改为 status。
	 */
	public void updStatusByWait(String procInstId, String nodeId, String status, String opinion) {
		// Passes the PENDING status key as "pending" along with the target status and opinion.
		// This lets the statement pick out only records still waiting.
		getDao().updateByKey("updStatusByWait", b().a("procInstId", procInstId).a("nodeId", nodeId).a("status", status)
				.a("opinion", opinion).a("pending", NodeStatus.PENDING.getKey()).p());
	}

	/**
	 * 任务待审批的记录改为审批人的状态及意见。
	 */
	public void updStatusByTask(String taskId, String status, String opinion, String auditor) {
		// Same pattern as updStatusByWait, but the match is by task, and it also records the
		// auditor.
		getDao().updateByKey("updStatusByTask", b().a("taskId", taskId).a("status", status).a("opinion", opinion)
				.a("auditor", auditor).a("pending", NodeStatus.PENDING.getKey()).p());
	}

	/**
	 * Runs the archiveHistory statement with the instance id as its only parameter.
	 */
	public void archiveHistory(String instId) {
		getDao().updateByKey("archiveHistory", instId);
	}

	/**
	 * Runs the delByInstId statement through updateByKey, with the bare instance id.
	 */
	public void delByInstId(String instId) {
		getDao().updateByKey("delByInstId", instId);
	}
}
