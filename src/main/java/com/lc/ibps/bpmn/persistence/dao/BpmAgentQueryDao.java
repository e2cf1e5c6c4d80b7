package com.lc.ibps.bpmn.persistence.dao;

import java.util.List;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentPo;

/**
 * <pre> 
 * 描述：流程代理 DAO接口
 * </pre>
 */
public interface BpmAgentQueryDao extends IQueryDao<String, BpmAgentPo> {

	/**
	 * 委托人某类型的代理，条件代理带上条件列表
	 * @param agentType
	 * @param delegatorId
	 * @param procDefKey 部分代理和条件代理只取该流程定义key的
	 * @return
	 */
	List<BpmAgentPo> findByType(String agentType, String delegatorId, String procDefKey);

}
