package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

import java.util.List;

/**
 * <pre> 
 * 描述：流程实例表 DAO接口
 * </pre>
 */
public interface BpmInstDao extends IDao<String, BpmInstPo> {

	/**
	 * 创建历史数据
	 * @param bpmInst
	 */
	void createHistory(BpmInstPo bpmInst);
	
	/**
	 * 更新历史数据
	 * @param bpmInst
	 */
	void updateHistory(BpmInstPo bpmInst);
	
	/**
	 * 根据id更新流程实例
	 * @param id
	 * @param status
	 */
	void updateStatusById(String id, String status);
	
	/**
	 * 根据instId更新流程实例
	 * @param instId
	 * @param status
	 */
	void updateStatusByInstId(String instId, String status);
	
	/**
	 * 根据defKey更新流程实例的暂停状态
	 * @param defKey
	 * @param forbidden
	 */
	void updateForbiddenByDefKey(String defKey, Integer forbidden);
	
	/**
	 * 根据instId更新流程实例的暂停状态
	 * @param instId
	 * @param forbidden
	 */
	void updateForbiddenByInstId(String instId, Integer forbidden);
	
	/**
	 * 根据流程定义ID更新流程实例的分类
	 * @param typeId
	 * @param defIds
	 */
	void updateTypeIdByDefId(String typeId, List<String> defIds);
	
}
