/*
 * Repository for task change (transfer) records that wraps persistence objects in domain objects
 * from the application context. It looks up a task's change rows, and the users on them, by task
 * id and status through the query DAO.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmTaskChange;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;

/**
 * <pre>
 * 描述：任务转办 仓库实现
 * </pre>
 */
@Repository
public class BpmTaskChangeRepositoryImpl extends AbstractRepository<String, BpmTaskChangePo, BpmTaskChange> implements BpmTaskChangeRepository {

	@Resource
	private BpmTaskChangeQueryDao bpmTaskChangeQueryDao;

	@Override
	public BpmTaskChange newInstance() {
		return newInstance(new BpmTaskChangePo());
	}

	@Override
	public BpmTaskChange newInstance(BpmTaskChangePo po) {
		BpmTaskChange bean = AppUtil.getBean(BpmTaskChange.class);
		bean.setData(po);
		return bean;
	}

	@Override
	protected IQueryDao<String, BpmTaskChangePo> getQueryDao() {
		return bpmTaskChangeQueryDao;
	}

	@Override
	public List<BpmTaskChangePo> findByTask(String taskId, String status) {
		// The two criteria reach the findByTask statement as one named-parameter map built by
		// ParamBuilder, with keys taskId and status.
		return bpmTaskChangeQueryDao.findByKey("findByTask", new AbstractDomain.ParamBuilder().a("taskId", taskId).a("status", status).p());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public <V> List<Map<String, V>> findUserByTask(String taskId, String status) {
		// The DAO's list is cast through the raw List type, so V is whatever the caller declares;
		// the map values are not converted.
		return (List) bpmTaskChangeQueryDao.findUserByTask(taskId, status);
	}
}
