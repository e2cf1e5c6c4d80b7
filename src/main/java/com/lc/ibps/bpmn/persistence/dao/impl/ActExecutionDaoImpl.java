package com.lc.ibps.bpmn.persistence.dao.impl;

import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.ActExecutionDao;
import com.lc.ibps.bpmn.persistence.dao.ActExecutionQueryDao;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;

/**
 * <pre>
 * 描述：流程引擎执行实例（ACT_RU_EXECUTION）DAO实现
 * 执行实例由引擎创建；这里只读取、改写其节点，并删除实例或多实例节点留下的运行数据。
 * </pre>
 */
@Repository
public class ActExecutionDaoImpl extends MyBatisDao<String, ActExecutionPo> implements ActExecutionDao, ActExecutionQueryDao {

	/** Removes the runtime rows of an execution's other executions, or (all) of the whole instance, but not the root row. */
	private static final String[] CLEANUP = { "deleteIdentityLinks", "deleteVariables", "deleteTasks", "deleteEventSubscrs", "deleteJobs",
			"unlinkExecutions", "deleteChildExecutions" };

	/**
	 * id: an instance's root execution (the engine's instance id). Removes the instance's runtime rows: identity
	 * links, variables, tasks, event subscriptions, jobs and executions.
	 */
	@Override
	public void delete(String id) {
		// The instance's dependent rows go first and the root row last.
		cleanup(b().a("id", id).a("all", true).p());
		super.delete(id);
	}

	/**
	 * After a reject out of a multi-instance node, the task left on one of its executions has moved to the root
	 * execution (ActTaskDao): the other executions of the instance, with their tasks, go, and the root execution is
	 * again the instance's only, active scope.
	 */
	@Override
	public void multipleInstancesRejectAdjust(String procInstId) {
		// all=false keeps the root execution's own rows.
		Map<String, Object> params = b().a("id", procInstId).a("all", false).p();
		// Must come before cleanup, which deletes the other executions' variables.
		updateByKey("moveTaskVariables", params);
		cleanup(params);
		// Runs last, once only the root execution is left.
		updateByKey("multipleInstancesRejectAdjust", b().a("procInstId", procInstId).p());
	}

	private void cleanup(Map<String, Object> params) {
		// Runs in array order: dependent rows first, then executions are unlinked from each other
		// before the child executions are deleted.
		for (String key : CLEANUP) {
			updateByKey(key, params);
		}
	}
}
