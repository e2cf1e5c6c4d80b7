/*
 * Create inserts the agent and then its conditions. Update replaces the conditions only when a
 * list is given, and delete removes the conditions before the agent. get always attaches
 * conditions, while findByType attaches them only to condition agents. Conditions are inserted one
 * at a time, each stamped with the agent's id.
 */
package com.lc.ibps.bpmn.persistence.dao.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmAgentDao;
import com.lc.ibps.bpmn.persistence.dao.BpmAgentQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentConditionPo;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentPo;

/**
 * <pre>
 * 描述：流程代理 DAO实现，代理与其条件列表一起保存、删除、读取
 * </pre>
 */
@Repository
public class BpmAgentDaoImpl extends MyBatisDao<String, BpmAgentPo> implements BpmAgentDao, BpmAgentQueryDao {

	@Override
	public void create(BpmAgentPo po) {
		super.create(po);
		createConditions(po);
	}

	/** The conditions are replaced when the PO carries a condition list. */
	@Override
	public void update(BpmAgentPo po) {
		super.update(po);
		// A null list leaves the stored conditions untouched, while an empty list deletes them all
		// and inserts none.
		if (po.getBpmAgentConditionPoList() != null) {
			updateByKey("deleteConditions", po.getId());
			createConditions(po);
		}
	}

	@Override
	public void delete(String id) {
		// Conditions are removed first so no condition rows remain for a deleted agent.
		updateByKey("deleteConditions", id);
		super.delete(id);
	}

	@Override
	public BpmAgentPo get(String id) {
		BpmAgentPo po = super.get(id);
		if (po != null) {
			loadConditions(po);
		}
		return po;
	}

	@Override
	public List<BpmAgentPo> findByType(String agentType, String delegatorId, String procDefKey) {
		List<BpmAgentPo> agents = findByKey("findByType", b().a("agentType", agentType).a("delegatorId", delegatorId).a("procDefKey", procDefKey).p());
		for (BpmAgentPo agent : agents) {
			// Only condition agents get their list loaded here; other types keep what the query
			// mapped.
			if (BpmAgentPo.AGENT_TYPE_CONDITION.equals(agent.getAgentType())) {
				loadConditions(agent);
			}
		}
		return agents;
	}

	private void loadConditions(BpmAgentPo po) {
		List<BpmAgentConditionPo> conditions = sqlSessionTemplate.selectList(sql("findConditions"), po.getId());
		po.setBpmAgentConditionPoList(conditions);
	}

	private void createConditions(BpmAgentPo po) {
		if (BeanUtils.isEmpty(po.getBpmAgentConditionPoList())) {
			return;
		}
		for (BpmAgentConditionPo condition : po.getBpmAgentConditionPoList()) {
			// A condition without an id gets a new one, and agentId is always overwritten with
			// this agent's id.
			if (BeanUtils.isEmpty(condition.getId())) {
				condition.setId(UniqueIdUtil.getId());
			}
			condition.setAgentId(po.getId());
			sqlSessionTemplate.insert(sql("createCondition"), condition);
		}
	}
}
