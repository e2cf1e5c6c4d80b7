package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;

import java.util.List;

/**
 * <pre> 
 * 描述：执行记录顺序 DAO接口
 * </pre>
 */
public interface BpmExecSeqQueryDao extends IQueryDao<String, BpmExecSeqPo> {

	/**
	 * 根据目标执行记录ID查找
	 * @param targetExecId
	 * @return
	 */
	List<BpmExecSeqPo> findByTargetExecId(String targetExecId);

	/**
	 * 根据来源流程执行记录ID查找
	 * @param srcProcExecId
	 * @return
	 */
	List<BpmExecSeqPo> findBySrcProcExecId(String srcProcExecId);

}
