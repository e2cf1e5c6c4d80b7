/*
 * Stores task transfer rows and lists the users of a task in a given status as raw column maps.
 */
package com.lc.ibps.bpmn.persistence.dao.impl;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;

/**
 * <pre>
 * 描述：任务转办 DAO实现
 * </pre>
 */
@Repository
public class BpmTaskChangeDaoImpl extends MyBatisDao<String, BpmTaskChangePo> implements BpmTaskChangeDao, BpmTaskChangeQueryDao {

	@Override
	public List<Map<String, Object>> findUserByTask(String taskId, String status) {
		// selectList returns maps rather than POs, so each row's keys are whatever columns the
		// findUserByTask statement selects.
		return sqlSessionTemplate.selectList(sql("findUserByTask"), b().a("taskId", taskId).a("status", status).p());
	}
}
