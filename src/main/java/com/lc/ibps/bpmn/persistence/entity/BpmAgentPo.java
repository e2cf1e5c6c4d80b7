/*
 * Holds one agent setting: the delegating user, the acting user, the agent type, an optional
 * definition key, a validity window and a list of BpmAgentConditionPo. Fields are set and read
 * only through plain accessors, with no validation or defaults.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 流程代理
 */
public class BpmAgentPo implements Serializable {

	/**
	 * Values meant for agentType; setAgentType accepts any string, and nothing in this class
	 * compares against them.
	 */
	public static final String AGENT_TYPE_ALL = "all";
	public static final String AGENT_TYPE_PART = "part";
	public static final String AGENT_TYPE_CONDITION = "condition";

	private String id;
	private String delegatorId;
	private String agenterId;
	private String agentType;
	private String procDefKey;
	/**
	 * effectiveTime and expiryTime are stored as given; no order between them is enforced here,
	 * and either may stay null.
	 */
	private Date effectiveTime;
	private Date expiryTime;
	/**
	 * Stays null until setBpmAgentConditionPoList is called; the class never creates or copies the
	 * list.
	 */
	private List<BpmAgentConditionPo> bpmAgentConditionPoList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDelegatorId() {
		return delegatorId;
	}

	public void setDelegatorId(String delegatorId) {
		this.delegatorId = delegatorId;
	}

	public String getAgenterId() {
		return agenterId;
	}

	public void setAgenterId(String agenterId) {
		this.agenterId = agenterId;
	}

	public String getAgentType() {
		return agentType;
	}

	public void setAgentType(String agentType) {
		this.agentType = agentType;
	}

	public Date getEffectiveTime() {
		return effectiveTime;
	}

	public void setEffectiveTime(Date effectiveTime) {
		this.effectiveTime = effectiveTime;
	}

	public Date getExpiryTime() {
		return expiryTime;
	}

	public void setExpiryTime(Date expiryTime) {
		this.expiryTime = expiryTime;
	}

	public List<BpmAgentConditionPo> getBpmAgentConditionPoList() {
		return bpmAgentConditionPoList;
	}

	public void setBpmAgentConditionPoList(List<BpmAgentConditionPo> bpmAgentConditionPoList) {
		this.bpmAgentConditionPoList = bpmAgentConditionPoList;
	}

	/** 部分代理和条件代理所代理的流程定义key */
	public String getProcDefKey() {
		return procDefKey;
	}

	public void setProcDefKey(String procDefKey) {
		this.procDefKey = procDefKey;
	}
}
