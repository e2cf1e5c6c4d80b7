/*
 * Turns process-participant data into other forms: it parses a JSON array of node/executor entries
 * into a per-node map of BpmIdentity, finds delegate (agent) identities for a set of identities
 * under a process definition's agent rules, and renders identities as qualified-executor text or
 * QualifiedExecutor objects. Both agent methods follow the same path. They extract users through
 * the BpmIdentityExtractService bean, look up agent records with BpmAgentValidator.findAgents,
 * filter them with validateAgent against the runtime params, and then map each surviving record to
 * an identity. Every method is static and no state is kept between calls.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.identity.BpmIdentityExtractService;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.vo.QualifiedExecutor;
import com.lc.ibps.bpmn.helper.BpmAgentValidator;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentConditionPo;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentPo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 人员变量拆分工具类。
 *
 */
public class BpmIdentityUtil {
	/**
	 * <pre>
	 * [
	 * 	{
	 * 		"nodeId": "主办", // 节点ID 或 VariableName="bpm_nodeId_" + nodeId
	 * 		"executors": [ // 参与人员
	 * 			{
	 * 				"id": "zhangshan",
	 * 				"name": "张三",
	 * 				"type": "employee"
	 * 			},
	 * 			{
	 * 				"id": "lisi",
	 * 				"name": "李四",
	 * 				"type": "employee"
	 * 			},
	 * 			{
	 * 				"id": "companyCode",
	 * 				"name": "评级行业",
	 * 				"type": "party",
	 * 				"groupType": "company"
	 * 			},
	 * 			{
	 * 				"id": "wangwu",
	 * 				"name": "王五",
	 * 				"type": "employee"
	 * 			}
	 * 		]
	 * 	},
	 * 	{
	 * 		"nodeId": "会办",
	 * 		"executors": [
	 * 			{
	 * 				"id": "lisi",
	 * 				"name": "李四",
	 * 				"type": "employee"
	 * 			},
	 * 			{
	 * 				"id": "position",
	 * 				"name": "评级行业下的岗位",
	 * 				"type": "party",
	 * 				"groupType": "position"
	 * 			},
	 * 			{
	 * 				"id": "wangwu",
	 * 				"name": "王五",
	 * 				"type": "employee"
	 * 			}
	 * 		]
	 * 	}
	 * ]
	 * 
	 * 返回map结构为：
	 * {
	 * 	"主办": [
	 * 		{
	 * 			"id": "zhangshan",
	 * 			"name": "张三",
	 * 			"type": "employee",
	 * 			"groupType": null
	 * 		},
	 * 		{
	 * 			"id": "lisi",
	 * 			"name": "李四",
	 * 			"type": "employee",
	 * 			"groupType": null
	 * 		},
	 * 		{
	 * 			"id": "companyCode",
	 * 			"name": "评级行业",
	 * 			"type": "party",
	 * 			"groupType": "company"
	 * 		},
	 * 		{
	 * 			"id": "wangwu",
	 * 			"name": "王五",
	 * 			"type": "employee",
	 * 			"groupType": null
	 * 		}
	 * 	],
	 * 	"会办": [
	 * 		{
	 * 			"id": "lisi",
	 * 			"name": "李四",
	 * 			"type": "employee",
	 * 			"groupType": null
	 * 		},
	 * 		{
	 * 			"id": "position",
	 * 			"name": "评级行业下的岗位",
	 * 			"type": "party",
	 * 			"groupType": "position"
	 * 		},
	 * 		{
	 * 			"id": "wangwu",
	 * 			"name": "王五",
	 * 			"type": "employee",
	 * 			"groupType": null
	 * 		}
	 * 	]
	 * }
	 * 或
	 * [
	 * 	{
	 *		"nodeId":"结束", // 节点ID
	 *		"executors":[{
	 *			"id":"zhangshan",
	 *			"name":"张三",
	 *			"type":"employee"
	 *		}]
	 *	},
	 *	{
	 *		"nodeId":"普通节点",
	 *		"executors":[{
	 *			"id":"zhangshan",
	 *			"name":"张三",
	 *			"type":"employee"
	 *		}]
	 *	},
	 *	{
	 *		"nodeId":"动态用户",
	 *		"executors":[{
	 *			"id":"user",
	 *			"name":"admin",
	 *			"type":"employee"
	 *		}]
	 *	}
	 * ]
	 * </pre>
	 */
	public static Map<String, List<BpmIdentity>> getBpmIdentity(String identities) {
		// Callers always get a map, never null; empty or blank input yields an empty map.
		Map<String, List<BpmIdentity>> bpmIdentityMap = new HashMap<String, List<BpmIdentity>>();
		if (StringUtil.isEmpty(identities)) {
			return bpmIdentityMap;
		}

		// Each element is cast to JSONObject below, so every top-level entry must be a JSON
		// object.
		JSONArray arrNode = JSONArray.fromObject(identities);
		if (JsonUtil.isEmpty(arrNode)) {
			return bpmIdentityMap;
		}

		Iterator arrNodeIt = arrNode.iterator();
		while (arrNodeIt.hasNext()) {
			JSONObject objNode = (JSONObject)arrNodeIt.next();
			// Entries lacking either key are skipped silently rather than failing the whole parse.
			if (!objNode.containsKey("nodeId") || !objNode.containsKey("executors")) {
				continue;
			}

			String nodeId = objNode.getString("nodeId");
			JSONArray arrExecutors = objNode.getJSONArray("executors");
			if (JsonUtil.isEmpty(arrExecutors)) {
				continue;
			}

			List<BpmIdentity> bpmIdentityList = new ArrayList<BpmIdentity>();
			Iterator it = arrExecutors.iterator();
			while (it.hasNext()) {
				JSONObject executor = (JSONObject)it.next();
				// Executors missing any of id, name or type are dropped.
				if (!executor.containsKey("id") || !executor.containsKey("name") || !executor.containsKey("type")) {
					continue;
				}
				BpmIdentity bpmIdentity = new DefaultBpmIdentity(executor.getString("id"), executor.getString("name"), executor.getString("type"));
				// A "party" executor is kept only if it carries groupType, because the
				// qualified-executor builders below use groupType as the type of non-employee
				// identities; e.g. {"id":"companyCode","type":"party"} is skipped, while adding
				// "groupType":"company" keeps it.
				if ("party".equals(executor.getString("type")) && !executor.containsKey("groupType")) {
					continue;
				}
				// Non-party executors get groupType null unless the JSON supplies one.
				bpmIdentity.setGroupType(executor.containsKey("groupType") ? executor.getString("groupType") : null);
				bpmIdentityList.add(bpmIdentity);
			}

			// A node whose executors were all filtered out gets no key; a repeated nodeId replaces
			// the earlier node's list.
			if(BeanUtils.isNotEmpty(bpmIdentityList)) {
				bpmIdentityMap.put(nodeId, bpmIdentityList);
			}
		}

		return bpmIdentityMap;
	}

	/**
	 * 构建代理的用户
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, List<BpmIdentity>> buildAgentIdentityMap(List<BpmIdentity> identities,String procDefKey,Map<String,Object> params){
		// Keyed by delegator id; each value holds the agent identities that stand in for that
		// delegator.
		Map<String, List<BpmIdentity>> agentIdentityMap = new HashMap<String, List<BpmIdentity>>();
		//得到用户用户列表
		BpmIdentityExtractService identityService = AppUtil.getBean(BpmIdentityExtractService.class);
		List<User> users = identityService.extractUser(identities);
		if(BeanUtils.isEmpty(users))  return agentIdentityMap;

		// 按照行为，得到所有被代理的用户。
		List<BpmAgentPo> bpmAgentList=BpmAgentValidator.findAgents(procDefKey, users);
		// Only agent records that pass validation against params are mapped below.
		bpmAgentList=BpmAgentValidator.validateAgent(bpmAgentList, params);
		//	如果找不到代理人 返回空结果
		if (BeanUtils.isEmpty(bpmAgentList)){
			return agentIdentityMap;
		}

		// Declared outside the loop and not reset per record, so a record matching none of the
		// three agent types reuses the previous record's identity, or null for the first record.
		BpmIdentity identity=null;
		for(BpmAgentPo agentPo:bpmAgentList){
			String type = agentPo.getAgentType();
			if(BpmAgentPo.AGENT_TYPE_ALL.equals(type)||BpmAgentPo.AGENT_TYPE_PART.equals(type)){
				identity = DefaultBpmIdentity.getIdentityByUserId(agentPo.getAgenterId());
			}
			else if(BpmAgentPo.AGENT_TYPE_CONDITION.equals(type)){
				List<BpmAgentConditionPo> conditionList = agentPo.getBpmAgentConditionPoList();
				// Each condition overwrites identity, so only the last condition's agenter is
				// used; e.g. conditions with agenters A then B yield B.
				for(BpmAgentConditionPo condition:conditionList){
					identity = DefaultBpmIdentity.getIdentityByUserId(condition.getAgenterId());
				}
			}
			List<BpmIdentity> list=null;
			// Reuses the delegator's existing list when it has entries, otherwise creates and
			// registers a new one.
			if(BeanUtils.isEmpty(list=agentIdentityMap.get(agentPo.getDelegatorId()))){
				list=new ArrayList<BpmIdentity>();
				agentIdentityMap.put(agentPo.getDelegatorId(), list);
			}
			// Deduplicates per delegator using BpmIdentity equality, so two records naming the
			// same agent for one delegator add it once.
			if(!list.contains(identity)){
				list.add(identity);
			}
		}
		return agentIdentityMap;
	}

	/**
	 * 根据代理规则计算代理的人员列表。
	 */
	public static List<BpmIdentity> buildAgentIdentityList(List<BpmIdentity> identities,String procDefKey,Map<String,Object> params){
		//得到用户用户列表
		BpmIdentityExtractService identityService = AppUtil.getBean(BpmIdentityExtractService.class);
		List<User> users = identityService.extractUser(identities);
		// Returns an immutable empty list, so callers must not add to the result on this path.
		if(BeanUtils.isEmpty(users)) return Collections.emptyList();
		// 按照行为，得到所有被代理的用户。
		List<BpmAgentPo> bpmAgentList=BpmAgentValidator.findAgents(procDefKey, users);
		bpmAgentList=BpmAgentValidator.validateAgent(bpmAgentList, params);
		//如果找不到代理人 返回空列表。
		if (BeanUtils.isEmpty(bpmAgentList))
			return Collections.emptyList();

		// Unlike the map variant, this yields one entry per agent record, with no grouping by
		// delegator and no deduplication.
		List<BpmIdentity> agentList=new ArrayList<BpmIdentity>();
		BpmIdentity identity=null;
		for(BpmAgentPo agentPo:bpmAgentList){
			String type = agentPo.getAgentType();
			if(BpmAgentPo.AGENT_TYPE_ALL.equals(type)||BpmAgentPo.AGENT_TYPE_PART.equals(type)){
				identity = DefaultBpmIdentity.getIdentityByUserId(agentPo.getAgenterId());
			}
			else if(BpmAgentPo.AGENT_TYPE_CONDITION.equals(type)){
				List<BpmAgentConditionPo> conditionList = agentPo.getBpmAgentConditionPoList();
				for(BpmAgentConditionPo condition:conditionList){
					identity = DefaultBpmIdentity.getIdentityByUserId(condition.getAgenterId());
				}
			}
			// Added even when it repeats an earlier agent, and it follows the same carry-over rule
			// for identity as the map variant.
			agentList.add(identity);
		}
		return agentList;
	}

	/**
	 * Produces text like [{id:"u1",type:"employee"},{id:"g1",type:"company"}] with unquoted keys;
	 * empty or null input returns "" rather than "[]".
	 */
	public static String buildQualfiedExecutorsJsonArrStr(List<BpmIdentity> identities){
		if(BeanUtils.isEmpty(identities)) return "";
		StringBuilder jsonArr = new StringBuilder();
		jsonArr.append("[");
		for (int i = 0, len = identities.size(); i < len; i++) {
			BpmIdentity identity = identities.get(i);
			if (i > 0) {
				jsonArr.append(",");
			}
			// Employees keep "employee" as their type; any other identity is written with its
			// groupType instead.
			jsonArr.append("{id:\"").append(identity.getId())
					.append("\",type:\"")
					.append("employee".equals(identity.getType())? identity.getType(): identity.getGroupType()).append("\"}");
		}
		jsonArr.append("]");
		return jsonArr.toString();
	}

	public static List<QualifiedExecutor> buildQualfiedExecutors(List<BpmIdentity> identities){
		// Returns an immutable empty list on empty input; otherwise there is one executor per
		// identity, in input order.
		if(BeanUtils.isEmpty(identities)) return Collections.emptyList();
		List<QualifiedExecutor> executors = new ArrayList<QualifiedExecutor>();
		for (int i = 0, len = identities.size(); i < len; i++) {
			BpmIdentity identity = identities.get(i);
			QualifiedExecutor executor = new QualifiedExecutor();
			executor.setExecutId(identity.getId());
			executor.setExecutor(identity.getName());
			// Uses the same type rule as the JSON builder: "employee" for employees, groupType for
			// everything else.
			executor.setType("employee".equals(identity.getType())? identity.getType(): identity.getGroupType());
			executors.add(executor);
		}

		return executors;
	}
}
