/*
 * Adds two list lookups for execution sequence rows to the inherited MyBatisDao operations, one by
 * target execution id and one by source process execution id; BpmExecDaoImpl.create writes such
 * rows through the BpmExecSeqDao interface.
 */
package com.lc.ibps.bpmn.persistence.dao.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmExecSeqDao;
import com.lc.ibps.bpmn.persistence.dao.BpmExecSeqQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;

/**
 * <pre>
 * 描述：执行记录顺序 DAO实现
 * </pre>
 */
@Repository
public class BpmExecSeqDaoImpl extends MyBatisDao<String, BpmExecSeqPo> implements BpmExecSeqDao, BpmExecSeqQueryDao {

	@Override
	public List<BpmExecSeqPo> findByTargetExecId(String targetExecId) {
		return findByKey("findByTargetExecId", targetExecId);
	}

	@Override
	public List<BpmExecSeqPo> findBySrcProcExecId(String srcProcExecId) {
		return findByKey("findBySrcProcExecId", srcProcExecId);
	}
}
