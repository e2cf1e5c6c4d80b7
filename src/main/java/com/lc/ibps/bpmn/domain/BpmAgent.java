/*
 * Prototype-scoped domain object for agent records. Its only behaviour is init handing setDao the
 * agent DAO bean.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmAgentDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentPo;

import org.springframework.context.annotation.Scope;

/**
 * 流程代理领域对象
 */
@Scope(value = "prototype")
public class BpmAgent extends AbstractDomain<String, BpmAgentPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmAgentDao.class));
	}
}
