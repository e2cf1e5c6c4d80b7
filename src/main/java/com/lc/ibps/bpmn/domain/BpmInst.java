package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmInstDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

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

	public void updForbiddenByDefKey(String defKey, Integer forbidden) {
		((BpmInstDao) getDao()).updateForbiddenByDefKey(defKey, forbidden);
	}

	public void updateStatusByBpmnInstanceId(String procInstId, String status, String opinion, String extra) {
		throw new UnsupportedOperationException();
	}

	public void updateStatusByInstanceIds(List<String> instIds, String status, String userId, String opinion) {
		throw new UnsupportedOperationException();
	}

	public void createHistory(String instId) {
		throw new UnsupportedOperationException();
	}
}
