/*
 * Repository for execution-sequence records that builds domain objects around persistence objects
 * and passes lookups to the injected query DAO. getQueryDao also gives that DAO to the
 * AbstractRepository base for its generic reads.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmExecSeq;
import com.lc.ibps.bpmn.persistence.dao.BpmExecSeqQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;
import com.lc.ibps.bpmn.repository.BpmExecSeqRepository;

/**
 * <pre>
 * 描述：执行记录顺序 仓库实现
 * </pre>
 */
@Repository
public class BpmExecSeqRepositoryImpl extends AbstractRepository<String, BpmExecSeqPo, BpmExecSeq> implements BpmExecSeqRepository {

	@Resource
	private BpmExecSeqQueryDao bpmExecSeqQueryDao;

	@Override
	public BpmExecSeq newInstance() {
		return newInstance(new BpmExecSeqPo());
	}

	@Override
	public BpmExecSeq newInstance(BpmExecSeqPo po) {
		// The domain object comes from the application context through AppUtil.getBean rather than
		// a constructor, and setData then attaches the given po as its data.
		BpmExecSeq bean = AppUtil.getBean(BpmExecSeq.class);
		bean.setData(po);
		return bean;
	}

	@Override
	protected IQueryDao<String, BpmExecSeqPo> getQueryDao() {
		return bpmExecSeqQueryDao;
	}

	/**
	 * Both finders pass the execution id straight to the DAO, where the query runs.
	 */
	@Override
	public List<BpmExecSeqPo> findByTargetExecId(String execId) {
		return bpmExecSeqQueryDao.findByTargetExecId(execId);
	}

	@Override
	public List<BpmExecSeqPo> findBySrcProcExecId(String execId) {
		return bpmExecSeqQueryDao.findBySrcProcExecId(execId);
	}
}
