package com.lc.ibps.bpmn.api.model.define;

/**
 * 流程定义。
 */
public interface IBpmDefine {

	/**
	 * Stored process definition, giving its own ids and the ids of its engine deployment.
	 */
	String getDefId();

	String getDefKey();

	String getName();

	String getStatus();

	String getDefXml();

	void setDefXml(String defXml);

	String getBpmnXml();

	String getParentDefId();

	String getBpmnDeployId();

	String getBpmnDefId();
}
