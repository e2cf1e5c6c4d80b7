package com.lc.ibps.bpmn.persistence.dao.impl;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmCommonStatmentDao;
import com.lc.ibps.bpmn.persistence.entity.BpmCommonStatmentPo;

/**
 * <pre>
 * 描述：常用语 DAO实现
 * </pre>
 */
@Repository
public class BpmCommonStatmentDaoImpl extends MyBatisDao<String, BpmCommonStatmentPo> implements BpmCommonStatmentDao {

}
