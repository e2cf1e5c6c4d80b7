/*
 * Repository for process agents: it builds BpmAgent domain objects around their po, exposes the
 * injected BpmAgentQueryDao as the base class's query DAO, and forwards agent lookups by type,
 * delegator and process key straight to that DAO.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmAgent;
import com.lc.ibps.bpmn.persistence.dao.BpmAgentQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentPo;
import com.lc.ibps.bpmn.repository.BpmAgentRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

/**
 * <pre>
 * 描述：流程代理 仓库实现
 * </pre>
 */
@Repository
public class BpmAgentRepositoryImpl extends AbstractRepository<String, BpmAgentPo, BpmAgent> implements BpmAgentRepository {

    @Resource
    private BpmAgentQueryDao bpmAgentQueryDao;

    @Override
    public BpmAgent newInstance() {
        return newInstance(new BpmAgentPo());
    }

    @Override
    public BpmAgent newInstance(BpmAgentPo po) {
        // Fetched through AppUtil.getBean and then given the po with setData, so the no-argument
        // newInstance yields an object wrapping a fresh BpmAgentPo.
        BpmAgent bean = AppUtil.getBean(BpmAgent.class);
        bean.setData(po);
        return bean;
    }

    protected IQueryDao<String, BpmAgentPo> getQueryDao() {
        return bpmAgentQueryDao;
    }

    /** All agents of the delegator; part and condition agents of procDefKey only, condition agents with their conditions. */
    @Override
    public List<BpmAgentPo> findByType(String agentType, String delegatorId, String procDefKey) {
        // No filtering happens here; the DAO statement alone decides which agents match.
        return bpmAgentQueryDao.findByType(agentType, delegatorId, procDefKey);
    }
}
