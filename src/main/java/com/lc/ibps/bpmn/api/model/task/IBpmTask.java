/*
 * Read-only view of a flow task: its node, instance and definition.
 */
package com.lc.ibps.bpmn.api.model.task;

/**
 * 流程任务。
 */
public interface IBpmTask {

	String getId();

	/**
	 * 引擎任务ID。
	 */
	String getTaskId();

	String getName();

	String getNodeId();

	String getProcInstId();

	String getProcDefId();

	String getProcDefKey();
}
