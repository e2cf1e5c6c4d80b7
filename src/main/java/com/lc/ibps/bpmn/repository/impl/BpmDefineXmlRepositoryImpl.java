/*
 * Repository for the stored XML of process definitions, with no queries of its own: newInstance
 * wraps a BpmDefineXmlPo in a BpmDefineXml, and getQueryDao hands the injected
 * BpmDefineXmlQueryDao to the AbstractRepository base.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmDefineXml;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineXmlQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;
import com.lc.ibps.bpmn.repository.BpmDefineXmlRepository;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

/**
 * <pre>
 * 描述：流程定义XML 仓库实现
 * </pre>
 */
@Repository
public class BpmDefineXmlRepositoryImpl extends AbstractRepository<String, BpmDefineXmlPo, BpmDefineXml> implements BpmDefineXmlRepository {

    @Resource
    private BpmDefineXmlQueryDao bpmDefineXmlQueryDao;

    @Override
    public BpmDefineXml newInstance() {
        return newInstance(new BpmDefineXmlPo());
    }

    @Override
    public BpmDefineXml newInstance(BpmDefineXmlPo po) {
        // The domain object comes from AppUtil.getBean, not new, and receives the po through
        // setData; the no-argument form wraps an empty po.
        BpmDefineXml bean = AppUtil.getBean(BpmDefineXml.class);
        bean.setData(po);
        return bean;
    }

    protected IQueryDao<String, BpmDefineXmlPo> getQueryDao() {
        return bpmDefineXmlQueryDao;
    }
}
