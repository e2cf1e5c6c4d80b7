/*
 * Prototype-scoped, transactional domain object for authorisation records. Its init hands setDao
 * the BpmAuthDao bean.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程授权领域对象
 */
@Scope(value = "prototype")
@Transactional
public class BpmAuth extends AbstractDomain<String, BpmAuthPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmAuthDao.class));
	}
}
