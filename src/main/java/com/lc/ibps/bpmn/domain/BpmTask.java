package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程任务领域对象
 */
@Scope(value = "prototype")
@Transactional
public class BpmTask extends AbstractDomain<String, BpmTaskPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmTaskDao.class));
	}

	public void assignUser(BpmDelegateTask task, List<BpmIdentity> executors, String curUser) {
		throw new UnsupportedOperationException();
	}

	public void delByRelateTaskId(String relateTaskId) {
		throw new UnsupportedOperationException();
	}

	public void delByInst(List<String> instIds) {
		throw new UnsupportedOperationException();
	}

	public void lock() {
		throw new UnsupportedOperationException();
	}

	public void unlock() {
		throw new UnsupportedOperationException();
	}
}
