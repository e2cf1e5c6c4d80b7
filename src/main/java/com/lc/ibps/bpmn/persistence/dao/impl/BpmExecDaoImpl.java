/*
 * Stores engine execution rows and looks them up by instance, node, task, parent and status
 * through named MyBatis statements. The create override also writes each attached sequence row
 * through the injected BpmExecSeqDao. It fills any missing sequence target with the new
 * execution's id, so the execution row is always written before its sequence rows.
 */
package com.lc.ibps.bpmn.persistence.dao.impl;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmExecDao;
import com.lc.ibps.bpmn.persistence.dao.BpmExecQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmExecSeqDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;

/**
 * <pre>
 * 描述：流程执行记录 DAO实现
 * status 参数按执行状态（EXEC_STATUS_）过滤，为空时不过滤。
 * </pre>
 */
@Repository
public class BpmExecDaoImpl extends MyBatisDao<String, BpmExecPo> implements BpmExecDao, BpmExecQueryDao {

	/**
	 * Injected by name; only create uses it, to write the sequence rows that hang off a new
	 * execution.
	 */
	@Resource
	private BpmExecSeqDao bpmExecSeqDao;

	/**
	 * Writes the execution and its sequence rows (getExecSeqList); a sequence row without a target gets this
	 * execution as its target.
	 */
	@Override
	public void create(BpmExecPo entity) {
		// Runs first, so entity.getId() is read only after the inherited create has handled the
		// entity.
		super.create(entity);
		for (BpmExecSeqPo seq : entity.getExecSeqList()) {
			// For example, a sequence row with an empty targetExecId gets the new execution's id,
			// while one already naming another execution keeps that id; the caller's BpmExecSeqPo
			// objects are changed in place.
			if (StringUtil.isEmpty(seq.getTargetExecId())) {
				seq.setTargetExecId(entity.getId());
			}
			bpmExecSeqDao.create(seq);
		}
	}

	@Override
	public List<BpmExecPo> findByInstNodeStatus(String procInstId, String nodeId, Short status) {
		return findByKey("findByInstNodeStatus", b().a("procInstId", procInstId).a("nodeId", nodeId).a("status", status).p());
	}

	@Override
	public BpmExecPo getInit(String procInstId) {
		return getByKey("getInit", procInstId);
	}

	@Override
	public BpmExecPo getByTaskId(String taskId, Short status) {
		return getByKey("getByTaskId", b().a("taskId", taskId).a("status", status).p());
	}

	@Override
	public List<BpmExecPo> findByInstStatus(String procInstId, Short status) {
		return findByKey("findByInstStatus", b().a("procInstId", procInstId).a("status", status).p());
	}

	@Override
	public List<BpmExecPo> findByPId(String parentId) {
		return findByKey("findByPId", parentId);
	}

	@Override
	public List<BpmExecPo> findByInstNotZero(String procInstId) {
		return findByKey("findByInstNotZero", procInstId);
	}
}
