package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperNotifyRecerPo;

/**
 * <pre> 
 * 描述：流程通知接收人 DAO接口
 * </pre>
 */
public interface BpmOperNotifyRecerDao extends IDao<String, BpmOperNotifyRecerPo> {

}
