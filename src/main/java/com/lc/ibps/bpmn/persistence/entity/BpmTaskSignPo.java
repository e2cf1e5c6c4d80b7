/*
 * Serializable bean for one countersign entry of a task, holding a batch string, an index, the
 * sign result, the instance, node and task ids, the executor, and vote and creation times.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 会签数据
 */
public class BpmTaskSignPo implements Serializable {

	private String id;
	private String batch;
	/**
	 * A Short, so it can be null and tops out at 32767; nothing here checks its order or
	 * uniqueness within a batch.
	 */
	private Short index;
	private String signResult;
	private String procInstId;
	private String nodeId;
	private String taskId;
	private String executor;
	/**
	 * Kept apart from createTime and null until set; the class does not relate the two times or
	 * check their order.
	 */
	private Date voteTime;
	private Date createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public Short getIndex() {
		return index;
	}

	public void setIndex(Short index) {
		this.index = index;
	}

	public String getSignResult() {
		return signResult;
	}

	public void setSignResult(String signResult) {
		this.signResult = signResult;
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

	public String getExecutor() {
		return executor;
	}

	public void setExecutor(String executor) {
		this.executor = executor;
	}

	public Date getVoteTime() {
		return voteTime;
	}

	public void setVoteTime(Date voteTime) {
		this.voteTime = voteTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
