/*
 * Prototype-scoped domain object for task candidate rows. It deletes candidates by task or by
 * instance through named DAO statements.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskAssignDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 任务候选人领域对象
 */
@Scope(value = "prototype")
@Transactional
public class BpmTaskAssign extends AbstractDomain<String, BpmTaskAssignPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmTaskAssignDao.class));
	}

	public void delByTask(String taskId) {
		// Runs the delByTask statement with the bare task id.
		getDao().updateByKey("delByTask", taskId);
	}

	public void delByInst(List<String> instIds) {
		// An empty id list skips the statement entirely, so no query is built from an empty
		// instIds list.
		if (BeanUtils.isEmpty(instIds)) {
			return;
		}
		getDao().updateByKey("delByInst", b().a("instIds", instIds).p());
	}
}
