package com.lc.ibps.bpmn.repository.impl;

import java.util.Date;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.domain.BpmTaskSign;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskSignQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;
import com.lc.ibps.bpmn.repository.BpmTaskSignRepository;

/**
 * <pre>
 * 描述：会签数据 仓库实现
 * </pre>
 */
@Repository
public class BpmTaskSignRepositoryImpl extends AbstractRepository<String, BpmTaskSignPo, BpmTaskSign> implements BpmTaskSignRepository {

	@Resource
	private BpmTaskSignQueryDao bpmTaskSignQueryDao;

	@Override
	public BpmTaskSign newInstance() {
		return newInstance(new BpmTaskSignPo());
	}

	@Override
	public BpmTaskSign newInstance(BpmTaskSignPo po) {
		BpmTaskSign bean = AppUtil.getBean(BpmTaskSign.class);
		bean.setData(po);
		return bean;
	}

	@Override
	protected IQueryDao<String, BpmTaskSignPo> getQueryDao() {
		return bpmTaskSignQueryDao;
	}

	/**
	 * A sign row of the task's instance and node for the identity (a user), not saved; the caller sets batch and
	 * index. The task id is the task's; a sequential sign writes the later signers' task ids when their turn comes.
	 */
	@Override
	public BpmTaskSignPo getSignData(IBpmTask task, BpmIdentity identity) {
		BpmTaskSignPo po = new BpmTaskSignPo();
		po.setProcInstId(task.getProcInstId());
		po.setNodeId(task.getNodeId());
		// The task id is set to the current task's id for every identity.
		po.setTaskId(task.getId());
		po.setExecutor(identity.getId());
		// Not saved here. The create time is when the row is built, not when it is stored.
		po.setCreateTime(new Date());
		return po;
	}

	/** The latest vote at the node (the row with a result voted last), or null. */
	@Override
	public BpmTaskSignPo getLastResult(String procInstId, String nodeId) {
		// Both the instance and the node must match, since one node can sign again in later
		// rounds.
		return bpmTaskSignQueryDao.getByKey("getLastResult", new AbstractDomain.ParamBuilder().a("procInstId", procInstId).a("nodeId", nodeId).p());
	}
}
