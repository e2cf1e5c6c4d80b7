package com.lc.ibps.bpmn.persistence.dao.impl;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskSignDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskSignQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;

/**
 * <pre>
 * 描述：会签数据 DAO实现
 * </pre>
 */
@Repository
public class BpmTaskSignDaoImpl extends MyBatisDao<String, BpmTaskSignPo> implements BpmTaskSignDao, BpmTaskSignQueryDao {

}
