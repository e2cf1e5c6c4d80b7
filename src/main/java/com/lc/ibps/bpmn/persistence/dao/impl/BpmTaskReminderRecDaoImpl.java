/*
 * Stores task reminder records and counts those for a task, optionally narrowed by user and
 * reminder type, through the getAmountByUserTaskId statement run by countByKey.
 */
package com.lc.ibps.bpmn.persistence.dao.impl;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskReminderRecDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskReminderRecQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderRecPo;

/**
 * <pre>
 * 描述：任务催办记录 DAO实现
 * </pre>
 */
@Repository
public class BpmTaskReminderRecDaoImpl extends MyBatisDao<String, BpmTaskReminderRecPo> implements BpmTaskReminderRecDao, BpmTaskReminderRecQueryDao {

	/** userId and remindType are left out of the condition when null. */
	@Override
	public Integer getAmountByUserTaskId(String taskId, String userId, Short remindType) {
		return countByKey("getAmountByUserTaskId", b().a("taskId", taskId).a("userId", userId).a("remindType", remindType).p());
	}
}
