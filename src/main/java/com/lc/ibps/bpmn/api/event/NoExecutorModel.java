package com.lc.ibps.bpmn.api.event;

/**
 * 任务没有执行人时的事件数据。
 */
public class NoExecutorModel {
	/**
	 * Data for the event raised when a task has no executor, identifying the task, its instance
	 * and node, and the engine definition id.
	 */
	private String taskId;
	private String procInstId;
	private String subject;
	private String nodeId;
	private String nodeName;
	private String bpmnDefId;

	/**
	 * Builds a filled model in one call; the arguments run taskId, procInstId, subject, nodeId,
	 * nodeName, bpmnDefId, and since all six are strings, a swapped pair compiles without error.
	 */
	public static NoExecutorModel getNoExecutorModel(String taskId, String procInstId, String subject, String nodeId, String nodeName, String bpmnDefId) {
		NoExecutorModel model = new NoExecutorModel();
		model.setTaskId(taskId);
		model.setProcInstId(procInstId);
		model.setSubject(subject);
		model.setNodeId(nodeId);
		model.setNodeName(nodeName);
		model.setBpmnDefId(bpmnDefId);
		return model;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getBpmnDefId() {
		return bpmnDefId;
	}

	public void setBpmnDefId(String bpmnDefId) {
		this.bpmnDefId = bpmnDefId;
	}
}
