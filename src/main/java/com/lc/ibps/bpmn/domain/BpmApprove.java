package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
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

	public void updStatusByWait(String procInstId, String nodeId, String status, String opinion) {
		throw new UnsupportedOperationException();
	}

	public void archiveHistory(String instId) {
		throw new UnsupportedOperationException();
	}

	public void delByInstId(String instId) {
		throw new UnsupportedOperationException();
	}
}
