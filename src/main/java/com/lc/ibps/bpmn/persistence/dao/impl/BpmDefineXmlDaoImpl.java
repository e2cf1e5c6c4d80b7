/*
 * Writes process definition XML rows through the inherited MyBatisDao operations and adds one
 * removal keyed by the parent definition's id and key together.
 */
package com.lc.ibps.bpmn.persistence.dao.impl;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineXmlDao;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineXmlQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;

/**
 * <pre>
 * 描述：流程定义XML存储 DAO实现（update 只写非空字段）
 * </pre>
 */
@Repository
public class BpmDefineXmlDaoImpl extends MyBatisDao<String, BpmDefineXmlPo> implements BpmDefineXmlDao, BpmDefineXmlQueryDao {

	@Override
	public void delByParent(String parentDefId, String parentDefKey) {
		// The removal runs through updateByKey, so the method returns nothing about how many rows
		// changed.
		updateByKey("delByParent", b().a("parentDefId", parentDefId).a("parentDefKey", parentDefKey).p());
	}
}
