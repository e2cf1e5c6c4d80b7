package com.lc.ibps.bpmn.persistence.dao;

import java.util.List;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;

/**
 * <pre> 
 * 描述：触发流程 DAO接口
 * </pre>
 */
public interface BpmTrigerFlowQueryDao extends IQueryDao<String, BpmTrigerFlowPo> {

	/**
	 * 流程定义的触发流程
	 * @param defId
	 * @return
	 */
	List<BpmTrigerFlowPo> findByDefId(String defId);

}
