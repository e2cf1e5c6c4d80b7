/*
 * Prototype-scoped domain object for execution ordering records. Its init only hands setDao the
 * BpmExecSeqDao bean.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmExecSeqDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;

import org.springframework.context.annotation.Scope;

/**
 * 执行记录顺序领域对象
 */
@Scope(value = "prototype")
public class BpmExecSeq extends AbstractDomain<String, BpmExecSeqPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmExecSeqDao.class));
	}
}
