/*
 * Serializable bean for a task reminder setting scoped to a process definition id and a node id,
 * with a related node id held as a separate String; BpmDefinePo keeps a list of these in
 * reminders.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;

/**
 * 任务催办设置
 */
public class BpmTaskReminderPo implements Serializable {

	private String id;
	private String procDefId;
	private String nodeId;
	private String relNodeId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getRelNodeId() {
		return relNodeId;
	}

	public void setRelNodeId(String relNodeId) {
		this.relNodeId = relNodeId;
	}
}
