package com.lc.ibps.bpmn.persistence.dao.impl;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmApproveDao;
import com.lc.ibps.bpmn.persistence.dao.BpmApproveQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

/**
 * <pre>
 * 描述：流程审批意见 DAO实现
 * </pre>
 */
@Repository
public class BpmApproveDaoImpl extends MyBatisDao<String, BpmApprovePo> implements BpmApproveDao, BpmApproveQueryDao {

}
