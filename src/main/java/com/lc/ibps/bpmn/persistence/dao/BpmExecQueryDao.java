package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;

import java.util.List;

/**
 * <pre> 
 * 描述：流程执行记录 DAO接口
 * </pre>
 */
public interface BpmExecQueryDao extends IQueryDao<String, BpmExecPo> {

	/**
	 * 流程实例某节点的执行记录，status 为空时不按状态过滤
	 * @param procInstId
	 * @param nodeId
	 * @param status
	 * @return
	 */
	List<BpmExecPo> findByInstNodeStatus(String procInstId, String nodeId, Short status);

	/**
	 * 流程实例的初始执行记录
	 * @param procInstId
	 * @return
	 */
	BpmExecPo getInit(String procInstId);

	/**
	 * 任务的执行记录，status 为空时不按状态过滤
	 * @param taskId
	 * @param status
	 * @return
	 */
	BpmExecPo getByTaskId(String taskId, Short status);

	/**
	 * 流程实例的执行记录，status 为空时不按状态过滤
	 * @param procInstId
	 * @param status
	 * @return
	 */
	List<BpmExecPo> findByInstStatus(String procInstId, Short status);

	/**
	 * 根据上一执行记录ID查找后续执行记录
	 * @param parentId
	 * @return
	 */
	List<BpmExecPo> findByPId(String parentId);

	/**
	 * 执行状态不为0（已结束）的执行记录
	 * @param procInstId
	 * @return
	 */
	List<BpmExecPo> findByInstNotZero(String procInstId);

}
