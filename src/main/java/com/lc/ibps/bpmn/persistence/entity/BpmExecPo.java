/*
 * Serializable bean for one execution record of a process node, tying process definition,
 * instance, parent instance, node and task ids to an executor, timing and a status code. Three
 * short status constants sit beside the Short execStatus field, though nothing in the class checks
 * execStatus against them. The source lists and the sequence list start as empty ArrayLists, so
 * the add methods work without a prior setter call. The two source adders skip null arguments,
 * while addExecSeq appends whatever it receives.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 流程执行记录
 */
public class BpmExecPo implements Serializable {

	/**
	 * Plain short constants; setExecStatus accepts any Short, including null, so keeping
	 * execStatus within these values is up to callers.
	 */
	public static final short EXEC_STATUS_COMPLETE = 1;
	public static final short EXEC_STATUS_REJECT = 2;
	public static final short EXEC_STATUS_REJECT_BY = 3;

	private String id;
	private String procDefId;
	private String procInstId;
	private String parentProcInstId;
	private String nodeId;
	private String nodeName;
	private String nodeType;
	private String taskId;
	private String exerId;
	private Short isMulitiTask;
	private Short interpose;
	private Short execStatus;
	private Date startTime;
	private Date endTime;
	/**
	 * Created eagerly so addSrcExec never meets a null list; passing null to setSrcExecList undoes
	 * that and makes the next addSrcExec throw NullPointerException.
	 */
	private List<BpmExecPo> srcExecList = new ArrayList<BpmExecPo>();
	private List<BpmExecPo> srcProcExecList = new ArrayList<BpmExecPo>();
	private List<BpmExecSeqPo> execSeqList = new ArrayList<BpmExecSeqPo>();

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

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getParentProcInstId() {
		return parentProcInstId;
	}

	public void setParentProcInstId(String parentProcInstId) {
		this.parentProcInstId = parentProcInstId;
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

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getExerId() {
		return exerId;
	}

	public void setExerId(String exerId) {
		this.exerId = exerId;
	}

	public Short getIsMulitiTask() {
		return isMulitiTask;
	}

	public void setIsMulitiTask(Short isMulitiTask) {
		this.isMulitiTask = isMulitiTask;
	}

	public Short getInterpose() {
		return interpose;
	}

	public void setInterpose(Short interpose) {
		this.interpose = interpose;
	}

	public Short getExecStatus() {
		return execStatus;
	}

	public void setExecStatus(Short execStatus) {
		this.execStatus = execStatus;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public List<BpmExecPo> getSrcExecList() {
		return srcExecList;
	}

	public void setSrcExecList(List<BpmExecPo> srcExecList) {
		// Keeps the caller's list object itself, so later adds through addSrcExec go into that
		// list, and an unmodifiable list would make them throw UnsupportedOperationException.
		this.srcExecList = srcExecList;
	}

	public List<BpmExecPo> getSrcProcExecList() {
		return srcProcExecList;
	}

	public void setSrcProcExecList(List<BpmExecPo> srcProcExecList) {
		this.srcProcExecList = srcProcExecList;
	}

	public List<BpmExecSeqPo> getExecSeqList() {
		return execSeqList;
	}

	public void setExecSeqList(List<BpmExecSeqPo> execSeqList) {
		this.execSeqList = execSeqList;
	}

	public void addSrcExec(BpmExecPo po) {
		// A null source is skipped silently instead of being stored as a null entry.
		if (po != null) {
			srcExecList.add(po);
		}
	}

	public void addSrcProcExec(BpmExecPo po) {
		if (po != null) {
			srcProcExecList.add(po);
		}
	}

	public void addExecSeq(BpmExecSeqPo po) {
		// No null check here, unlike addSrcExec and addSrcProcExec, so a null entry is appended as
		// is.
		execSeqList.add(po);
	}
}
