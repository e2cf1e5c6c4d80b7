/*
 * Read-only view of a process instance: ids, subject, definition id and key, business key and
 * creator.
 */
package com.lc.ibps.bpmn.api.model.inst;

/**
 * 流程实例。
 */
public interface IBpmProcInst {
	// 实例未禁止
	Integer FORBIDDEN_NO = 0;
	// 实例已禁止
	Integer FORBIDDEN_YES = 1;

	String getId();

	String getSubject();

	String getProcDefId();

	String getProcDefKey();

	String getBizKey();

	String getCreateBy();
}
