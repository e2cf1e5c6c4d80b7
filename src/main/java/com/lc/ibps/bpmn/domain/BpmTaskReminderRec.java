/*
 * Prototype-scoped domain object for task reminder records; its only logic binds the record DAO in
 * init, so all persistence comes from inherited operations.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskReminderRecDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderRecPo;

import org.springframework.context.annotation.Scope;

/**
 * 任务催办记录领域对象
 */
@Scope(value = "prototype")
public class BpmTaskReminderRec extends AbstractDomain<String, BpmTaskReminderRecPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmTaskReminderRecDao.class));
	}
}
