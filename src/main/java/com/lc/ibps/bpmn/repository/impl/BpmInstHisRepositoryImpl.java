/*
 * Repository for process-instance history rows. newInstance wraps a po in a domain object taken
 * from the application context, and getQueryDao gives the AbstractRepository base the DAO it reads
 * through.
 */
package com.lc.ibps.bpmn.repository.impl;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmInstHis;
import com.lc.ibps.bpmn.persistence.dao.BpmInstHisQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;
import com.lc.ibps.bpmn.repository.BpmInstHisRepository;

/**
 * <pre>
 * 描述：流程实例历史 仓库实现
 * </pre>
 */
@Repository
public class BpmInstHisRepositoryImpl extends AbstractRepository<String, BpmInstHisPo, BpmInstHis> implements BpmInstHisRepository {

	@Resource
	private BpmInstHisQueryDao bpmInstHisQueryDao;

	@Override
	public BpmInstHis newInstance() {
		// The no-argument form starts from an empty po, so the domain object holds blank data
		// until its fields are set.
		return newInstance(new BpmInstHisPo());
	}

	@Override
	public BpmInstHis newInstance(BpmInstHisPo po) {
		BpmInstHis bean = AppUtil.getBean(BpmInstHis.class);
		bean.setData(po);
		return bean;
	}

	@Override
	protected IQueryDao<String, BpmInstHisPo> getQueryDao() {
		return bpmInstHisQueryDao;
	}
}
