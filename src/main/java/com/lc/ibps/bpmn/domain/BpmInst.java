/*
 * Prototype-scoped domain object for process instances. It casts the DAO to BpmInstDao for
 * instance-specific statements: the forbidden flag by definition key, status by instance id, and
 * history copies.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmInstDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程实例领域对象
 */
@Scope(value = "prototype")
@Transactional
public class BpmInst extends AbstractDomain<String, BpmInstPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmInstDao.class));
	}

	/**
	 * Updates every instance of the definition key in one DAO call.
	 */
	public void updForbiddenByDefKey(String defKey, Integer forbidden) {
		((BpmInstDao) getDao()).updateForbiddenByDefKey(defKey, forbidden);
	}

	/** procInstId：流程实例ID（调用方传任务的 procInstId）。 */
	public void updateStatusByBpmnInstanceId(String procInstId, String status, String opinion, String extra) {
		((BpmInstDao) getDao()).updateStatusById(procInstId, status);
	}

	/**
	 * Issues one status update per id, in list order. An empty list updates nothing.
	 */
	public void updateStatusByInstanceIds(List<String> instIds, String status, String userId, String opinion) {
		for (String instId : instIds) {
			((BpmInstDao) getDao()).updateStatusById(instId, status);
		}
	}

	/**
	 * Reads the stored instance through the repository first, so history is built from the
	 * persisted record rather than from this object's data.
	 */
	public void createHistory(String instId) {
		((BpmInstDao) getDao()).createHistory(AppUtil.getBean(BpmInstRepository.class).get(instId));
	}
}
