/*
 * Repository for task reminder settings that wraps persistence objects in domain objects from the
 * application context. It lists the settings of one process definition through the query DAO.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmTaskReminder;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskReminderQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;
import com.lc.ibps.bpmn.repository.BpmTaskReminderRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

/**
 * <pre>
 * 描述：任务催办设置 仓库实现
 * </pre>
 */
@Repository
public class BpmTaskReminderRepositoryImpl extends AbstractRepository<String, BpmTaskReminderPo, BpmTaskReminder> implements BpmTaskReminderRepository {

    @Resource
    private BpmTaskReminderQueryDao bpmTaskReminderQueryDao;

    @Override
    public BpmTaskReminder newInstance() {
        return newInstance(new BpmTaskReminderPo());
    }

    @Override
    public BpmTaskReminder newInstance(BpmTaskReminderPo po) {
        BpmTaskReminder bean = AppUtil.getBean(BpmTaskReminder.class);
        bean.setData(po);
        return bean;
    }

    protected IQueryDao<String, BpmTaskReminderPo> getQueryDao() {
        return bpmTaskReminderQueryDao;
    }

    @Override
    public List<BpmTaskReminderPo> findByDefId(String defId) {
        // The definition id is passed straight to the DAO, which runs the query.
        return bpmTaskReminderQueryDao.findByDefId(defId);
    }
}
