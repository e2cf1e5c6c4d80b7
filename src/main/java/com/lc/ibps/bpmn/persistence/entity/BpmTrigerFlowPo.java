/*
 * Holds seven string properties of one triggered-flow record, read and written through plain
 * getters and setters that do no checks, so any of them stays null until it is set.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;

/**
 * 触发流程
 */
public class BpmTrigerFlowPo implements Serializable {

	private String id;
	private String defId;
	private String nodeId;
	private String trigerFlowKey;
	private String trigerFlowName;
	/**
	 * action and actionName are set separately, and nothing here keeps them consistent with each
	 * other.
	 */
	private String action;
	private String actionName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDefId() {
		return defId;
	}

	public void setDefId(String defId) {
		this.defId = defId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getTrigerFlowKey() {
		return trigerFlowKey;
	}

	public void setTrigerFlowKey(String trigerFlowKey) {
		this.trigerFlowKey = trigerFlowKey;
	}

	public String getTrigerFlowName() {
		return trigerFlowName;
	}

	public void setTrigerFlowName(String trigerFlowName) {
		this.trigerFlowName = trigerFlowName;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
}
