package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;

/**
 * <pre> 
 * 描述：执行记录顺序 DAO接口
 * </pre>
 */
public interface BpmExecSeqDao extends IDao<String, BpmExecSeqPo> {

}
