package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;

/**
 * <pre> 
 * 描述：任务转办 DAO接口
 * </pre>
 */
public interface BpmTaskChangeDao extends IDao<String, BpmTaskChangePo> {

}
