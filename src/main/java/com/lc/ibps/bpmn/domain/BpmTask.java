/*
 * Prototype-scoped domain object for tasks. It persists new tasks with their candidates and
 * deletes by parent task or by instance. It locks or unlocks the loaded task for the lock user in
 * its data.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskAssignDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.utils.BpmUtil;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程任务领域对象
 */
@Scope(value = "prototype")
@Transactional
public class BpmTask extends AbstractDomain<String, BpmTaskPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmTaskDao.class));
	}

	/**
	 * 保存任务（还没有时）及其候选人：用户为 employee，组织等为其组织类型。
	 */
	public void assignUser(BpmDelegateTask task, List<BpmIdentity> executors, String curUser) {
		// Only creates the task row when the repository has none. A repeated call for the same
		// task still adds candidate rows, one per executor each time.
		if (AppUtil.getBean(BpmTaskRepository.class).get(task.getId()) == null) {
			getDao().create((BpmTaskPo) BpmUtil.convertTask(task));
		}
		BpmTaskAssignDao bpmTaskAssignDao = AppUtil.getBean(BpmTaskAssignDao.class);
		for (BpmIdentity identity : executors) {
			BpmTaskAssignPo po = new BpmTaskAssignPo();
			po.setTaskId(task.getId());
			// The instance id comes from the task's "instanceId_" variable, not from the task row.
			po.setProcInstId(task.getVariableString("instanceId_"));
			// Party identities store their group type, and other identities store their own type.
			// For example, an identity of type "employee" is stored as "employee".
			po.setType("party".equals(identity.getType()) ? identity.getGroupType() : identity.getType());
			po.setExecutor(identity.getId());
			bpmTaskAssignDao.create(po);
		}
	}

	/**
	 * Deletes through the DAO's delByParent, with the related task id as the parent.
	 */
	public void delByRelateTaskId(String relateTaskId) {
		((BpmTaskDao) getDao()).delByParent(relateTaskId);
	}

	public void delByInst(List<String> instIds) {
		((BpmTaskDao) getDao()).delByInst(instIds);
	}

	/**
	 * Passes 1 with the lock user from the loaded data and this task's id, so the data must be
	 * loaded first.
	 */
	public void lock() {
		((BpmTaskDao) getDao()).lock(getData().getLockUser(), getId(), 1);
	}

	/**
	 * Same call as lock but with 0, using the lock user held in the data.
	 */
	public void unlock() {
		((BpmTaskDao) getDao()).lock(getData().getLockUser(), getId(), 0);
	}
}
