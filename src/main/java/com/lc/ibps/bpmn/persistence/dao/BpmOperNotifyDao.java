package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperNotifyPo;

/**
 * <pre> 
 * 描述：流程操作通知（连同其接收人） DAO接口
 * </pre>
 */
public interface BpmOperNotifyDao extends IDao<String, BpmOperNotifyPo> {

}
