/*
 * Collects the delegation agents registered for a list of users on a process definition key, then
 * filters that list down to the agents that currently apply. findAgents queries the repository
 * once per agent type for each user and concatenates the results. validateAgent removes entries in
 * place, using the agent's effective and expiry dates, its type and, for conditional agents, its
 * condition list evaluated against the supplied variables.
 */
package com.lc.ibps.bpmn.helper;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.base.core.util.time.DateUtil;
import com.lc.ibps.bpmn.api.identity.IConditionCheck;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentConditionPo;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentPo;
import com.lc.ibps.bpmn.repository.BpmAgentRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

public class BpmAgentValidator {

	/**
	 * 查找代理人
	 * @param subjects
	 * @return
	 */
	public static List<BpmAgentPo> findAgents(String procDefKey,List<User> subjects) {
		// Results keep query order: for each subject, type all, then part, then condition.
		// Duplicates across subjects are not merged, and an empty subject list gives an empty
		// result.
		List<BpmAgentPo> agents = new ArrayList<BpmAgentPo>();
		BpmAgentRepository bpmAgentRepository  = AppUtil.getBean(BpmAgentRepository.class);
		for(User subject:subjects){
			String subjectId = subject.getUserId();
			List<BpmAgentPo> tempAgents = bpmAgentRepository.findByType(BpmAgentPo.AGENT_TYPE_ALL, subjectId,procDefKey);
			if(BeanUtils.isNotEmpty(tempAgents)){
				agents.addAll(tempAgents);
			}
			
			tempAgents = bpmAgentRepository.findByType(BpmAgentPo.AGENT_TYPE_PART, subjectId,procDefKey);
			if(BeanUtils.isNotEmpty(tempAgents)){
				agents.addAll(tempAgents);
			}
			
			tempAgents = bpmAgentRepository.findByType(BpmAgentPo.AGENT_TYPE_CONDITION, subjectId,procDefKey);
			if(BeanUtils.isNotEmpty(tempAgents)){
				agents.addAll(tempAgents);
			}
		}
		
		return agents;
	}
	
	/**
	 * Mutates the given list through its iterator and returns that same list, so callers holding
	 * the original reference see the removals.
	 */
	public static List<BpmAgentPo> validateAgent(List<BpmAgentPo> agents,Map<String, Object> vars){
		String currentDate=DateFormatUtil.getCurrentDate();
		boolean flag=false;
		IConditionCheck conditionCheck = AppUtil.getBean(IConditionCheck.class);
		Iterator<BpmAgentPo> it = agents.iterator();
		while(it.hasNext()){
			BpmAgentPo bpmAgentPo=it.next();
			// Both times are reduced to formatted date strings so the comparisons below work on
			// dates rather than on exact instants.
			String effectiveTimeStr=DateFormatUtil.formatDate(bpmAgentPo.getEffectiveTime());
			String expiryTimeStr=DateFormatUtil.formatDate(bpmAgentPo.getExpiryTime());
			// The agent is dropped when either DateUtil.compare check holds: the current date
			// against the effective time, or the expiry time against the current date.
			if(DateUtil.compare(currentDate,effectiveTimeStr) || DateUtil.compare(expiryTimeStr,currentDate)){
				it.remove();
				continue;
			}
			String agentType=bpmAgentPo.getAgentType();
			// Unconditional agent types pass with no further checks once the date test is met.
			if(BpmAgentPo.AGENT_TYPE_ALL.equals(agentType)||BpmAgentPo.AGENT_TYPE_PART.equals(agentType) ){
				
			}else if(BpmAgentPo.AGENT_TYPE_CONDITION.equals(agentType)){
				List<BpmAgentConditionPo> bpmAgentConditionPoList=bpmAgentPo.getBpmAgentConditionPoList();
				// A conditional agent with no conditions cannot match, so it is dropped.
				if(BeanUtils.isEmpty(bpmAgentConditionPoList)){
					it.remove();
					continue;
				}
				// The flag is reset for each conditional agent so an earlier agent's result cannot
				// carry over.
				flag=false;
				Iterator<BpmAgentConditionPo> conditionIt= bpmAgentConditionPoList.iterator();
				while(conditionIt.hasNext()){
					BpmAgentConditionPo conditionPo=conditionIt.next();
					String condition=conditionPo.getCondition();
					boolean isJson=JsonUtil.isJson(condition);
					boolean result=isJson&&condition.trim().startsWith("[")&&JsonUtil.isNotEmpty(JSONArray.fromObject(condition));
					// Only non-empty JSON arrays are checked. Any other condition is removed
					// from the agent's own condition list. Because flag is overwritten on each
					// check, the last checked condition decides the outcome.
					if(isJson&&result ){
						flag= conditionCheck.check(condition, null, vars);
					}else{//条件为空时删除
						conditionIt.remove();
					}
				}
				if(!flag){//如果匹配不成功就删除bpmAgentPo
					it.remove();
				}
			}else{
				// Any other agent type is discarded.
				it.remove();
			}
			
		}
		return agents;
	}

}
