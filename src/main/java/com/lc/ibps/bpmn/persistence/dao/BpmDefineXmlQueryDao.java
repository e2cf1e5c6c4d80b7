package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;

/**
 * <pre> 
 * 描述：流程定义XML存储 DAO接口
 * </pre>
 */
public interface BpmDefineXmlQueryDao extends IQueryDao<String, BpmDefineXmlPo> {

}
