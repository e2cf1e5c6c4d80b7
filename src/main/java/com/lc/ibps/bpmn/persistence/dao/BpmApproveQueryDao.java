package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

/**
 * <pre> 
 * 描述：流程审批意见 DAO接口
 * </pre>
 */
public interface BpmApproveQueryDao extends IQueryDao<String, BpmApprovePo> {

}
