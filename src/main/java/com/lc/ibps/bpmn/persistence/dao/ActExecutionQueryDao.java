package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;

/**
 * <pre> 
 * 描述：流程引擎执行实例 DAO接口
 * </pre>
 */
public interface ActExecutionQueryDao extends IQueryDao<String, ActExecutionPo> {

}
