/*
 * Repository for task candidate rows that wraps persistence objects in domain objects from the
 * application context. It runs named DAO statements to list a task's candidates and to count rows
 * for a group.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmTaskAssign;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskAssignQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;

/**
 * <pre>
 * 描述：任务候选人 仓库实现
 * </pre>
 */
@Repository
public class BpmTaskAssignRepositoryImpl extends AbstractRepository<String, BpmTaskAssignPo, BpmTaskAssign> implements BpmTaskAssignRepository {

	@Resource
	private BpmTaskAssignQueryDao bpmTaskAssignQueryDao;

	@Override
	public BpmTaskAssign newInstance() {
		return newInstance(new BpmTaskAssignPo());
	}

	@Override
	public BpmTaskAssign newInstance(BpmTaskAssignPo po) {
		BpmTaskAssign bean = AppUtil.getBean(BpmTaskAssign.class);
		bean.setData(po);
		return bean;
	}

	@Override
	protected IQueryDao<String, BpmTaskAssignPo> getQueryDao() {
		return bpmTaskAssignQueryDao;
	}

	@Override
	public List<BpmTaskAssignPo> getByTask(String taskId) {
		// Runs the DAO statement named getByTask with the task id as its only parameter.
		return bpmTaskAssignQueryDao.findByKey("getByTask", taskId);
	}

	@Override
	public int countGroup(String groupId) {
		// countByKey yields an Integer that may be null; unboxing null into the int return would
		// throw, so null becomes 0. For example, a group with no candidate rows reports 0.
		Integer count = bpmTaskAssignQueryDao.countByKey("countGroup", groupId);
		return count == null ? 0 : count;
	}
}
