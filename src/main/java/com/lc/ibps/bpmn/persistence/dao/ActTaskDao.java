package com.lc.ibps.bpmn.persistence.dao;

/**
 * <pre> 
 * 描述：流程引擎任务 DAO接口
 * </pre>
 */
public interface ActTaskDao {

	/**
	 * 驳回后，调整会签、票签的引擎任务
	 * @param executionId
	 */
	void multipleInstancesRejectAdjust(String executionId);

}
