package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;

/**
 * <pre> 
 * 描述：流程引擎执行实例 DAO接口
 * </pre>
 */
public interface ActExecutionDao extends IDao<String, ActExecutionPo> {

	/**
	 * 驳回后，调整会签、票签的执行实例
	 * @param procInstId
	 */
	void multipleInstancesRejectAdjust(String procInstId);

}
