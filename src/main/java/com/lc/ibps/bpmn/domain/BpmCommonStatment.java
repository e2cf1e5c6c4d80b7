package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmCommonStatmentDao;
import com.lc.ibps.bpmn.persistence.entity.BpmCommonStatmentPo;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 常用语领域对象
 */
@Scope(value = "prototype")
@Transactional
public class BpmCommonStatment extends AbstractDomain<String, BpmCommonStatmentPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmCommonStatmentDao.class));
	}

	public void updataTimes(String opinion, String userId, String key) {
		throw new UnsupportedOperationException();
	}
}
