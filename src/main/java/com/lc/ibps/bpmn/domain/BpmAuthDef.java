/*
 * Prototype-scoped domain object for authorisation definitions. Its init only hands setDao the
 * BpmAuthDefDao bean.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthDefDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;

import org.springframework.context.annotation.Scope;

/**
 * 流程授权定义领域对象
 */
@Scope(value = "prototype")
public class BpmAuthDef extends AbstractDomain<String, BpmAuthDefPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmAuthDefDao.class));
	}
}
