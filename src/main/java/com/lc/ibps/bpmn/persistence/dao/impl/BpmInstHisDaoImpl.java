/*
 * Adds to the inherited MyBatisDao operations one update that sets typeId on history rows for a
 * list of definition ids.
 */
package com.lc.ibps.bpmn.persistence.dao.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstHisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstHisQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;

/**
 * <pre>
 * 描述：流程实例历史表 DAO实现
 * </pre>
 */
@Repository
public class BpmInstHisDaoImpl extends MyBatisDao<String, BpmInstHisPo> implements BpmInstHisDao, BpmInstHisQueryDao {

	@Override
	public void updateTypeIdByDefId(String typeId, List<String> defIds) {
		// An empty defIds list returns before any statement runs, the same guard BpmInstDaoImpl
		// and BpmTaskDaoImpl use.
		if (BeanUtils.isEmpty(defIds)) {
			return;
		}
		updateByKey("updateTypeIdByDefId", b().a("typeId", typeId).a("defIds", defIds).p());
	}
}
