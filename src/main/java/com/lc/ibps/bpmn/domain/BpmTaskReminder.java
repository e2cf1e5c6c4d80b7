/*
 * Replaces a process definition's task reminder settings node by node. For each node in the
 * designer settings it deletes that node's stored reminders through the reminder DAO, then inserts
 * the node's reminders stamped with the definition and node IDs. The DAO is bound in init and cast
 * back to its own type here because the node-level delete is not part of the inherited API.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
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

	/** 按节点设置重建流程定义的催办：设置中每个节点的原催办先删除 */
	public void save(String defId, List<BpmDefineNode> nodes) {
		BpmTaskReminderDao dao = (BpmTaskReminderDao) getDao();
		for (BpmDefineNode node : nodes) {
			// The delete runs before the empty check, so a node listed with no reminders ends up
			// with none stored, while nodes absent from the list keep theirs.
			dao.deleteByProcNodeId(defId, node.getId());
			if (BeanUtils.isEmpty(node.getReminders())) {
				continue;
			}
			for (BpmTaskReminderPo reminder : node.getReminders()) {
				// Any incoming ID is dropped, and the definition and node IDs are forced from the
				// loop, so a reminder cannot be filed under another node.
				reminder.setId(null);
				reminder.setProcDefId(defId);
				reminder.setNodeId(node.getId());
				dao.create(reminder);
			}
		}
	}
}
