/*
 * Describes who executes a flow step, a user or a group, with a settable group type.
 */
package com.lc.ibps.bpmn.api.model.identity;

import java.io.Serializable;

/**
 * 流程执行人身份（用户或组）。
 */
public interface BpmIdentity extends Serializable {

	String getId();

	String getName();

	/**
	 * 类型：employee（用户）或party（组）。
	 */
	String getType();

	String getGroupType();

	void setGroupType(String groupType);
}
