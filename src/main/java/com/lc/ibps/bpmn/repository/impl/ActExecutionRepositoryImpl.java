/*
 * Repository for engine execution instances: the injected ActExecutionQueryDao serves as the query
 * DAO of the AbstractRepository base, and both newInstance methods build an ActExecution around a
 * po.
 */
package com.lc.ibps.bpmn.repository.impl;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.ActExecution;
import com.lc.ibps.bpmn.persistence.dao.ActExecutionQueryDao;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;
import com.lc.ibps.bpmn.repository.ActExecutionRepository;

/**
 * <pre>
 * 描述：流程引擎执行实例 仓库实现
 * </pre>
 */
@Repository
public class ActExecutionRepositoryImpl extends AbstractRepository<String, ActExecutionPo, ActExecution> implements ActExecutionRepository {

	@Resource
	private ActExecutionQueryDao actExecutionQueryDao;

	@Override
	public ActExecution newInstance() {
		return newInstance(new ActExecutionPo());
	}

	@Override
	public ActExecution newInstance(ActExecutionPo po) {
		// The domain object is obtained through AppUtil.getBean instead of new, then bound to the
		// given po with setData; the no-argument form passes an empty ActExecutionPo.
		ActExecution bean = AppUtil.getBean(ActExecution.class);
		bean.setData(po);
		return bean;
	}

	@Override
	protected IQueryDao<String, ActExecutionPo> getQueryDao() {
		return actExecutionQueryDao;
	}
}
