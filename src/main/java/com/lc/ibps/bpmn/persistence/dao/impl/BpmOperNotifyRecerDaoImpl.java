package com.lc.ibps.bpmn.persistence.dao.impl;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmOperNotifyRecerDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperNotifyRecerPo;

/**
 * <pre>
 * 描述：流程通知接收人 DAO实现
 * </pre>
 */
@Repository
public class BpmOperNotifyRecerDaoImpl extends MyBatisDao<String, BpmOperNotifyRecerPo> implements BpmOperNotifyRecerDao {

}
