/*
 * Serializable bean for a process operation notification, holding instance, definition and node
 * ids, notifier and receiver strings, a title, a type, and content in both plain and HTML form,
 * plus a list of per-receiver records. It can be built empty and filled through setters, or
 * through the ten-argument constructor, which sets everything except id and the receiver record
 * list.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 流程操作通知
 */
public class BpmOperNotifyPo implements Serializable {

	private String id;
	private String processRunId;
	private String bpmnInstId;
	private String processDefId;
	private String nodeId;
	/**
	 * A single string kept apart from bpmOperNotifyRecerPoList; nothing in the class keeps the two
	 * consistent.
	 */
	private String notifier;
	private String receiver;
	private String notifyTitle;
	private String type;
	private String notifyContent;
	private String notifyHtmlContent;
	/**
	 * Not initialised, so it is null until its setter runs; calling add on the getter's result
	 * before that throws NullPointerException.
	 */
	private List<BpmOperNotifyRecerPo> bpmOperNotifyRecerPoList;

	/**
	 * Leaves every field null; it must be declared because defining the other constructor removes
	 * the implicit no-argument one.
	 */
	public BpmOperNotifyPo() {
	}

	/**
	 * All ten arguments are Strings taken by position, so swapping two of them still compiles; id
	 * and the receiver record list stay null.
	 */
	public BpmOperNotifyPo(String processRunId, String bpmnInstId, String processDefId, String nodeId, String notifier, String receiver, String notifyTitle, String type, String notifyContent, String notifyHtmlContent) {
		this.processRunId = processRunId;
		this.bpmnInstId = bpmnInstId;
		this.processDefId = processDefId;
		this.nodeId = nodeId;
		this.notifier = notifier;
		this.receiver = receiver;
		this.notifyTitle = notifyTitle;
		this.type = type;
		this.notifyContent = notifyContent;
		this.notifyHtmlContent = notifyHtmlContent;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProcessRunId() {
		return processRunId;
	}

	public void setProcessRunId(String processRunId) {
		this.processRunId = processRunId;
	}

	public String getBpmnInstId() {
		return bpmnInstId;
	}

	public void setBpmnInstId(String bpmnInstId) {
		this.bpmnInstId = bpmnInstId;
	}

	public String getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(String processDefId) {
		this.processDefId = processDefId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNotifier() {
		return notifier;
	}

	public void setNotifier(String notifier) {
		this.notifier = notifier;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getNotifyTitle() {
		return notifyTitle;
	}

	public void setNotifyTitle(String notifyTitle) {
		this.notifyTitle = notifyTitle;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNotifyContent() {
		return notifyContent;
	}

	public void setNotifyContent(String notifyContent) {
		this.notifyContent = notifyContent;
	}

	public String getNotifyHtmlContent() {
		return notifyHtmlContent;
	}

	public void setNotifyHtmlContent(String notifyHtmlContent) {
		this.notifyHtmlContent = notifyHtmlContent;
	}

	public List<BpmOperNotifyRecerPo> getBpmOperNotifyRecerPoList() {
		return bpmOperNotifyRecerPoList;
	}

	public void setBpmOperNotifyRecerPoList(List<BpmOperNotifyRecerPo> bpmOperNotifyRecerPoList) {
		this.bpmOperNotifyRecerPoList = bpmOperNotifyRecerPoList;
	}
}
