package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.persistence.dao.BpmExecDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程执行记录领域对象
 */
@Scope(value = "prototype")
@Transactional
public class BpmExec extends AbstractDomain<String, BpmExecPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmExecDao.class));
	}

	public void push(BpmDelegateTask task) {
		throw new UnsupportedOperationException();
	}
}
