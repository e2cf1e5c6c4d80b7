package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

/**
 * <pre> 
 * 描述：流程任务表 DAO接口
 * </pre>
 */
public interface BpmTaskQueryDao extends IQueryDao<String, BpmTaskPo> {

}
