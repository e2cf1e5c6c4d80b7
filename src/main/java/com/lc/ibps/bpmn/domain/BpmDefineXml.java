/*
 * Prototype-scoped domain object for flow definition XML records. Its init only hands setDao the
 * matching DAO bean.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineXmlDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;

import org.springframework.context.annotation.Scope;

/**
 * 流程定义XML领域对象
 */
@Scope(value = "prototype")
public class BpmDefineXml extends AbstractDomain<String, BpmDefineXmlPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmDefineXmlDao.class));
	}
}
