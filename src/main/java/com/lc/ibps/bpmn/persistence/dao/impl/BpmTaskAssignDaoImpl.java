package com.lc.ibps.bpmn.persistence.dao.impl;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskAssignDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskAssignQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;

/**
 * <pre>
 * 描述：任务候选人 DAO实现
 * </pre>
 */
@Repository
public class BpmTaskAssignDaoImpl extends MyBatisDao<String, BpmTaskAssignPo> implements BpmTaskAssignDao, BpmTaskAssignQueryDao {

}
