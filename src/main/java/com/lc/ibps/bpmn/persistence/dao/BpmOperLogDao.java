package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;

/**
 * <pre> 
 * 描述：流程操作日志 DAO接口
 * </pre>
 */
public interface BpmOperLogDao extends IDao<String, BpmOperLogPo> {

}
