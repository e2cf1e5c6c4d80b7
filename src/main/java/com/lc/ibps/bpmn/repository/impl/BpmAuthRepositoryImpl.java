/*
 * Repository for process authorisations with no queries of its own: it wraps BpmAuthPo rows in
 * BpmAuth domain objects and supplies the injected BpmAuthQueryDao to the AbstractRepository base.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmAuth;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;
import com.lc.ibps.bpmn.repository.BpmAuthRepository;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

/**
 * <pre>
 * 描述：流程授权 仓库实现
 * </pre>
 */
@Repository
public class BpmAuthRepositoryImpl extends AbstractRepository<String, BpmAuthPo, BpmAuth> implements BpmAuthRepository {

    @Resource
    private BpmAuthQueryDao bpmAuthQueryDao;

    @Override
    public BpmAuth newInstance() {
        return newInstance(new BpmAuthPo());
    }

    @Override
    public BpmAuth newInstance(BpmAuthPo po) {
        // Obtained through AppUtil.getBean and bound with setData; newInstance() passes a new,
        // empty BpmAuthPo.
        BpmAuth bean = AppUtil.getBean(BpmAuth.class);
        bean.setData(po);
        return bean;
    }

    protected IQueryDao<String, BpmAuthPo> getQueryDao() {
        return bpmAuthQueryDao;
    }
}
