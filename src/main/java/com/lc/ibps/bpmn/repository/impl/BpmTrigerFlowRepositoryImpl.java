/*
 * Repository for triggered-flow settings that wraps persistence objects in domain objects taken
 * from the application context. It lists the settings of one process definition through the query
 * DAO.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmTrigerFlow;
import com.lc.ibps.bpmn.persistence.dao.BpmTrigerFlowQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;
import com.lc.ibps.bpmn.repository.BpmTrigerFlowRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

/**
 * <pre>
 * 描述：触发流程 仓库实现
 * </pre>
 */
@Repository
public class BpmTrigerFlowRepositoryImpl extends AbstractRepository<String, BpmTrigerFlowPo, BpmTrigerFlow> implements BpmTrigerFlowRepository {

    @Resource
    private BpmTrigerFlowQueryDao bpmTrigerFlowQueryDao;

    @Override
    public BpmTrigerFlow newInstance() {
        return newInstance(new BpmTrigerFlowPo());
    }

    @Override
    public BpmTrigerFlow newInstance(BpmTrigerFlowPo po) {
        BpmTrigerFlow bean = AppUtil.getBean(BpmTrigerFlow.class);
        bean.setData(po);
        return bean;
    }

    protected IQueryDao<String, BpmTrigerFlowPo> getQueryDao() {
        return bpmTrigerFlowQueryDao;
    }

    @Override
    public List<BpmTrigerFlowPo> findByDefId(String defId) {
        // The definition id goes straight to the DAO, which runs the query.
        return bpmTrigerFlowQueryDao.findByDefId(defId);
    }
}
