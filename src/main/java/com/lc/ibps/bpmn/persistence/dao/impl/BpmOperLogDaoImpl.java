package com.lc.ibps.bpmn.persistence.dao.impl;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmOperLogDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;

/**
 * <pre>
 * 描述：流程操作日志 DAO实现
 * </pre>
 */
@Repository
public class BpmOperLogDaoImpl extends MyBatisDao<String, BpmOperLogPo> implements BpmOperLogDao {

}
