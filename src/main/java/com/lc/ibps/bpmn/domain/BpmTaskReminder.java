package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.model.setting.BpmDefineNode;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskReminderDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 任务催办设置领域对象
 */
@Scope(value = "prototype")
@Transactional
public class BpmTaskReminder extends AbstractDomain<String, BpmTaskReminderPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmTaskReminderDao.class));
	}

	public void save(String defId, List<BpmDefineNode> nodes) {
		throw new UnsupportedOperationException();
	}
}
