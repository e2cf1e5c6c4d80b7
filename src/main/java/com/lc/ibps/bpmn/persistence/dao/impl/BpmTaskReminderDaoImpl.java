/*
 * Stores task reminder settings, lists them by definition id and removes those of one node of a
 * definition.
 */
package com.lc.ibps.bpmn.persistence.dao.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskReminderDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskReminderQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;

/**
 * <pre>
 * 描述：任务催办设置 DAO实现
 * </pre>
 */
@Repository
public class BpmTaskReminderDaoImpl extends MyBatisDao<String, BpmTaskReminderPo> implements BpmTaskReminderDao, BpmTaskReminderQueryDao {

	@Override
	public void deleteByProcNodeId(String procDefId, String nodeId) {
		// The removal is scoped by definition and node together and runs through updateByKey, so
		// no row count comes back.
		updateByKey("deleteByProcNodeId", b().a("procDefId", procDefId).a("nodeId", nodeId).p());
	}

	@Override
	public List<BpmTaskReminderPo> findByDefId(String procDefId) {
		return findByKey("findByDefId", procDefId);
	}
}
