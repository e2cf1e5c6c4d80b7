/*
 * Holds one condition of an agent setting: the condition text, the agenterId that goes with it,
 * and the agentId of its setting; BpmAgentPo carries a list of these in bpmAgentConditionPoList.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;

/**
 * 流程代理条件
 */
public class BpmAgentConditionPo implements Serializable {

	private String id;
	private String agentId;
	private String condition;
	private String agenterId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getAgenterId() {
		return agenterId;
	}

	public void setAgenterId(String agenterId) {
		this.agenterId = agenterId;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}
}
