/*
 * Stores triggered-flow settings and lists them by definition id through the findByDefId
 * statement, on top of the inherited MyBatisDao operations.
 */
package com.lc.ibps.bpmn.persistence.dao.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTrigerFlowDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTrigerFlowQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;

/**
 * <pre>
 * 描述：触发流程 DAO实现
 * </pre>
 */
@Repository
public class BpmTrigerFlowDaoImpl extends MyBatisDao<String, BpmTrigerFlowPo> implements BpmTrigerFlowDao, BpmTrigerFlowQueryDao {

	@Override
	public List<BpmTrigerFlowPo> findByDefId(String defId) {
		return findByKey("findByDefId", defId);
	}
}
