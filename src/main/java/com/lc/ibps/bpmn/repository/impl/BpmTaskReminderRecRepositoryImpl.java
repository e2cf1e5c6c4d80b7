/*
 * Repository for task reminder records. It builds domain objects from the application context
 * around persistence objects and counts the reminders already sent to a user for a task, so
 * callers always get a number.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmTaskReminderRec;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskReminderRecQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderRecPo;
import com.lc.ibps.bpmn.repository.BpmTaskReminderRecRepository;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

/**
 * <pre>
 * 描述：任务催办记录 仓库实现
 * </pre>
 */
@Repository
public class BpmTaskReminderRecRepositoryImpl extends AbstractRepository<String, BpmTaskReminderRecPo, BpmTaskReminderRec> implements BpmTaskReminderRecRepository {

    @Resource
    private BpmTaskReminderRecQueryDao bpmTaskReminderRecQueryDao;

    @Override
    public BpmTaskReminderRec newInstance() {
        return newInstance(new BpmTaskReminderRecPo());
    }

    @Override
    public BpmTaskReminderRec newInstance(BpmTaskReminderRecPo po) {
        BpmTaskReminderRec bean = AppUtil.getBean(BpmTaskReminderRec.class);
        bean.setData(po);
        return bean;
    }

    protected IQueryDao<String, BpmTaskReminderRecPo> getQueryDao() {
        return bpmTaskReminderRecQueryDao;
    }

    /** The number of reminders of this type sent to the user for the task (0 for none). */
    @Override
    public Integer getAmountByUserTaskId(String taskId, String userId, Short remindType) {
        // A null amount from the DAO becomes 0, so callers can compare or add without a null
        // check. For example, a user with no reminder rows of that type for the task gets 0.
        Integer amount = bpmTaskReminderRecQueryDao.getAmountByUserTaskId(taskId, userId, remindType);
        return amount == null ? 0 : amount;
    }
}
