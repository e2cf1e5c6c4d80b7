/*
 * Prototype-scoped domain object for engine execution rows. Its init hands setDao the DAO bean.
 * Deletion is keyed by process instance id, which is translated to the engine instance id first.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.ActExecutionDao;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程引擎执行实例领域对象
 */
@Scope(value = "prototype")
@Transactional
public class ActExecution extends AbstractDomain<String, ActExecutionPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(ActExecutionDao.class));
	}

	/**
	 * Calls delete once per id, so each id costs one instance lookup plus at most one DAO delete.
	 */
	public void delByInstList(List<String> instIds) {
		for (String instId : instIds) {
			delete(instId);
		}
	}

	/**
	 * instId 为流程实例ID：删除其引擎实例（BPMN_INST_ID_）的运行数据。
	 */
	@Override
	public void delete(String instId) {
		BpmInstPo inst = AppUtil.getBean(BpmInstRepository.class).get(instId);
		// If no instance is found for the id, nothing is deleted and no error is raised.
		if (inst != null) {
			// The DAO gets the engine-side instance id stored on the instance record, not the id
			// passed in.
			getDao().delete(inst.getBpmnInstId());
		}
	}
}
