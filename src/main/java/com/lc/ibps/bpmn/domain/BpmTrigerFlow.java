package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.model.setting.BpmDefineNode;
import com.lc.ibps.bpmn.persistence.dao.BpmTrigerFlowDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 触发流程领域对象
 */
@Scope(value = "prototype")
@Transactional
public class BpmTrigerFlow extends AbstractDomain<String, BpmTrigerFlowPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmTrigerFlowDao.class));
	}

	public void deleteByIdsCascade(String[] ids) {
		throw new UnsupportedOperationException();
	}

	public void saveCascade() {
		throw new UnsupportedOperationException();
	}

	public void save(String defId, List<BpmDefineNode> nodes) {
		throw new UnsupportedOperationException();
	}
}
