/*
 * Adds writes on task rows, keyed by task, parent task, instance list or definition list, to the
 * inherited MyBatisDao operations. Each method forwards to the mapped statement of the same name
 * through updateByKey, and the two list-taking methods skip the database when their list is empty.
 */
package com.lc.ibps.bpmn.persistence.dao.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

/**
 * <pre>
 * 描述：流程任务表 DAO实现
 * </pre>
 */
@Repository
public class BpmTaskDaoImpl extends MyBatisDao<String, BpmTaskPo> implements BpmTaskDao, BpmTaskQueryDao {

	@Override
	public void delByTask(String taskId) {
		updateByKey("delByTask", taskId);
	}

	@Override
	public void delByInst(List<String> instIds) {
		// An empty instIds list runs no statement and leaves every task row as it was.
		if (BeanUtils.isEmpty(instIds)) {
			return;
		}
		updateByKey("delByInst", b().a("instIds", instIds).p());
	}

	@Override
	public void delByParent(String parentTaskId) {
		updateByKey("delByParent", parentTaskId);
	}

	@Override
	public void updOwnerById(String ownerId, String id) {
		updateByKey("updOwnerById", b().a("ownerId", ownerId).a("id", id).p());
	}

	/** locked 0 unlocks the task (lock user "0"), any other value locks it for lockUserid. */
	@Override
	public void lock(String lockUserid, String id, int locked) {
		// So locked 0 stores "0" whatever lockUserid holds, while locked 1 or -1 stores
		// lockUserid.
		updateByKey("lock", b().a("lockUser", locked == 0 ? "0" : lockUserid).a("id", id).p());
	}

	/** id: the engine execution the task of which moves to the instance's root execution. */
	@Override
	public void multipleInstancesRejectAdjust(String id) {
		updateByKey("multipleInstancesRejectAdjust", id);
	}

	@Override
	public void updateSuspendState(String id, int suspendState) {
		updateByKey("updateSuspendState", b().a("id", id).a("suspendState", suspendState).p());
	}

	@Override
	public void updateTypeIdByDefId(String typeId, List<String> defIds) {
		if (BeanUtils.isEmpty(defIds)) {
			return;
		}
		updateByKey("updateTypeIdByDefId", b().a("typeId", typeId).a("defIds", defIds).p());
	}
}
