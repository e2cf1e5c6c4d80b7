package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;

import java.util.List;

/**
 * <pre> 
 * 描述：流程实例历史表
 * </pre>
 */
public interface BpmInstHisDao extends IDao<String, BpmInstHisPo> {

	/**
	 * 根据流程定义ID更新流程实例历史的分类
	 * @param typeId
	 * @param defIds
	 */
	void updateTypeIdByDefId(String typeId, List<String> defIds);

	
}
