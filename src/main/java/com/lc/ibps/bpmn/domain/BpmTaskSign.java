package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskSignDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 会签数据领域对象
 */
@Scope(value = "prototype")
@Transactional
public class BpmTaskSign extends AbstractDomain<String, BpmTaskSignPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmTaskSignDao.class));
	}

	public void setSequentialTaskId(String batch, Integer index, String taskId) {
		throw new UnsupportedOperationException();
	}

	public void delByInst(List<String> instIds) {
		throw new UnsupportedOperationException();
	}
}
