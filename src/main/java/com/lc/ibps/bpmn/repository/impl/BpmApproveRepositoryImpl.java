package com.lc.ibps.bpmn.repository.impl;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.domain.BpmApprove;
import com.lc.ibps.bpmn.persistence.dao.BpmApproveQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

/**
 * <pre>
 * 描述：流程审批意见 仓库实现
 * </pre>
 */
@Repository
public class BpmApproveRepositoryImpl extends AbstractRepository<String, BpmApprovePo, BpmApprove> implements BpmApproveRepository {

	@Resource
	private BpmApproveQueryDao bpmApproveQueryDao;
	@Resource
	private BpmInstRepository bpmInstRepository;

	@Override
	public BpmApprove newInstance() {
		// Starts from an empty po so both overloads wire the domain object the same way.
		return newInstance(new BpmApprovePo());
	}

	@Override
	public BpmApprove newInstance(BpmApprovePo po) {
		BpmApprove bean = AppUtil.getBean(BpmApprove.class);
		bean.setData(po);
		return bean;
	}

	@Override
	protected IQueryDao<String, BpmApprovePo> getQueryDao() {
		return bpmApproveQueryDao;
	}

	/** The archived approvals of the instance, the latest first. */
	@Override
	public List<BpmApprovePo> queryHistorys(String instId) {
		// The string names the mapped statement, so it must match the statement id in the DAO
		// mapping.
		return bpmApproveQueryDao.findByKey("queryHistorys", instId);
	}

	/** The top instance above the instance (parent of parent...), the instance itself at the top or when unknown. */
	@Override
	public String getTopInstId(String procInstId) {
		IBpmProcInst top = bpmInstRepository.getTopBpmProcInst(procInstId);
		// A null top means no parent could be found, so the instance counts as its own top and
		// callers always get an id back.
		return top == null ? procInstId : top.getId();
	}

	/** The top instance and all its running sub-process instances. */
	@Override
	public List<String> getListByInstId(String topInstId) {
		return bpmInstRepository.findIdsByParentId(topInstId, false);
	}

	/** The approvals of the instance at the node, the earliest first. */
	@Override
	public List<BpmApprovePo> getByInstNodeId(String procInstId, String nodeId) {
		// The keys procInstId and nodeId are the parameter names the getByInstNodeId statement
		// reads; renaming either breaks the lookup.
		return bpmApproveQueryDao.findByKey("getByInstNodeId", new AbstractDomain.ParamBuilder().a("procInstId", procInstId).a("nodeId", nodeId).p());
	}
}
