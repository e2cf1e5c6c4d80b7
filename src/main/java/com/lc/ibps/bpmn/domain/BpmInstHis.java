package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmInstHisDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;

import org.springframework.context.annotation.Scope;

/**
 * 流程实例历史领域对象
 */
@Scope(value = "prototype")
public class BpmInstHis extends AbstractDomain<String, BpmInstHisPo> {

	/**
	 * The DAO is looked up from the Spring context when the object initialises.
	 */
	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmInstHisDao.class));
	}
}
