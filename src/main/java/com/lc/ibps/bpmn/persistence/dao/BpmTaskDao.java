package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

import java.util.List;

/**
 * <pre> 
 * 描述：流程任务表 DAO接口
 * </pre>
 */
public interface BpmTaskDao extends IDao<String, BpmTaskPo> {

	/**
	 * 根据任务ID删除所有流程任务
	 * @param taskId
	 */
	void delByTask(String taskId);

	/**
	 * 根据 流程实例ID 删除 流程任务
	 * @param instIds
	 */
	void delByInst(List<String> instIds);
	
	/**
	 * 根据父任务删除所有子任务
	 * @param parentTaskId
	 */
	void delByParent(String parentTaskId);
	
	/**
	 * 转交审批。
	 * @param ownerId
	 * @param id
	 */
	void updOwnerById(String ownerId, String id);
	
	/**
	 * 锁定。
	 * @param lockUserid
	 * @param id
	 * @param locked
	 */
	void lock(String lockUserid, String id, int locked);

	/**
	 * 驳回流程，对会签、票签实例的调整。
	 * @param id
	 */
	void multipleInstancesRejectAdjust(String id);
	
	/**
	 * 更新挂起状态
	 * @param id
	 * @param suspendState
	 */
	void updateSuspendState(String id,int suspendState);
	
	/**
	 * 根据流程定义ID更新流程任务的分类
	 * @param typeId
	 * @param defIds
	 */
	void updateTypeIdByDefId(String typeId, List<String> defIds);
	
	
}
