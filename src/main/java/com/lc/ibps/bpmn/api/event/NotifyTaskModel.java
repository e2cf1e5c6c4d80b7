package com.lc.ibps.bpmn.api.event;

import com.lc.ibps.bpmn.api.constant.ActionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务通知事件数据。
 */
public class NotifyTaskModel {
	/**
	 * Data for a task notification: the action, the instance, node and task, the opinion, agent
	 * and delegator ids, the target identities as maps and extra variables.
	 */
	private ActionType actionType;
	private String procInstId;
	private String nodeId;
	private String taskId;
	private String opinion;
	// 代理人ID
	private String agent;
	// 委托人（被代理人）ID
	private String delegator;
	/**
	 * Starts empty, but setIdentitys(null) makes getIdentitys return null afterwards.
	 */
	private List<Map<String, Object>> identitys = new ArrayList<Map<String, Object>>();
	private Map<String, Object> vars = new HashMap<String, Object>();

	/**
	 * Returns this so calls can be chained, for example model.addVars("a", 1).addVars("b", 2); an
	 * existing key is overwritten.
	 */
	public NotifyTaskModel addVars(String key, Object value) {
		vars.put(key, value);
		return this;
	}

	public Map<String, Object> getVars() {
		return vars;
	}

	public ActionType getActionType() {
		return actionType;
	}

	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	/**
	 * 是否由代理人办理。
	 */
	public boolean isAgent() {
		// An empty string counts the same as null, so setAgent("") leaves isAgent false.
		return agent != null && !agent.isEmpty();
	}

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public String getDelegator() {
		return delegator;
	}

	public void setDelegator(String delegator) {
		this.delegator = delegator;
	}

	public List<Map<String, Object>> getIdentitys() {
		return identitys;
	}

	@SuppressWarnings("unchecked")
	public void setIdentitys(List<? extends Map<String, ?>> identitys) {
		// The given list is stored as it is, not copied, so later changes made through the
		// caller's list show up in getIdentitys.
		this.identitys = (List<Map<String, Object>>) identitys;
	}
}
