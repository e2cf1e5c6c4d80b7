/*
 * Runs one mapped update, for the reject adjustment of multi-instance tasks, through
 * SqlSessionTemplate, with the execution id as its only parameter.
 */
package com.lc.ibps.bpmn.persistence.dao.impl;

import javax.annotation.Resource;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.stereotype.Repository;

import com.lc.ibps.bpmn.persistence.dao.ActTaskDao;

/**
 * <pre>
 * 描述：流程引擎任务（ACT_RU_TASK）DAO实现；没有 PO，语句的命名空间为本接口名
 * </pre>
 */
@Repository
public class ActTaskDaoImpl implements ActTaskDao {

	@Resource
	private SqlSessionTemplate sqlSessionTemplate;

	@Override
	public void multipleInstancesRejectAdjust(String executionId) {
		// The statement id is the interface's fully qualified name plus the method name.
		sqlSessionTemplate.update(ActTaskDao.class.getName() + ".multipleInstancesRejectAdjust", executionId);
	}
}
