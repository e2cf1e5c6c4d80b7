/*
 * Serializable bean for one ordering link between execution records, naming a target execution id
 * plus a source execution id and a source process execution id; BpmExecPo collects these in its
 * execSeqList.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;

/**
 * 执行记录顺序
 */
public class BpmExecSeqPo implements Serializable {

	private String id;
	private String srcExecId;
	private String srcProcExecId;
	private String targetExecId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSrcExecId() {
		return srcExecId;
	}

	public void setSrcExecId(String srcExecId) {
		this.srcExecId = srcExecId;
	}

	public String getSrcProcExecId() {
		return srcProcExecId;
	}

	public void setSrcProcExecId(String srcProcExecId) {
		this.srcProcExecId = srcProcExecId;
	}

	public String getTargetExecId() {
		return targetExecId;
	}

	public void setTargetExecId(String targetExecId) {
		this.targetExecId = targetExecId;
	}
}
