package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;

/**
 * <pre> 
 * 描述：触发流程 DAO接口
 * </pre>
 */
public interface BpmTrigerFlowDao extends IDao<String, BpmTrigerFlowPo> {

}
