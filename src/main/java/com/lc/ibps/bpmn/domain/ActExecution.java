package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.ActExecutionDao;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程引擎执行实例领域对象
 */
@Scope(value = "prototype")
@Transactional
public class ActExecution extends AbstractDomain<String, ActExecutionPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(ActExecutionDao.class));
	}

	public void delByInstList(List<String> instIds) {
		throw new UnsupportedOperationException();
	}
}
