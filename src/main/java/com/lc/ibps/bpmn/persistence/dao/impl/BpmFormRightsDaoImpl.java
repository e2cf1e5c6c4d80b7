/*
 * Stores form permission rows for process nodes, lists them by definition id, and removes those of
 * one node and rights type.
 */
package com.lc.ibps.bpmn.persistence.dao.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmFormRightsDao;
import com.lc.ibps.bpmn.persistence.dao.BpmFormRightsQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;

/**
 * <pre>
 * 描述：流程表单权限 DAO实现
 * </pre>
 */
@Repository
public class BpmFormRightsDaoImpl extends MyBatisDao<String, BpmFormRightsPo> implements BpmFormRightsDao, BpmFormRightsQueryDao {

	@Override
	public void deleteByProcNodeId(String procDefId, String nodeId, String rightsType) {
		// The removal is scoped by definition, node and rights type together and runs through
		// updateByKey, so no row count comes back.
		updateByKey("deleteByProcNodeId", b().a("procDefId", procDefId).a("nodeId", nodeId).a("rightsType", rightsType).p());
	}

	@Override
	public List<BpmFormRightsPo> findByDefId(String procDefId) {
		return findByKey("findByDefId", procDefId);
	}
}
