package com.lc.ibps.bpmn.api.model.delegate;

import com.lc.ibps.bpmn.api.constant.MultiInstanceType;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

import java.util.List;
import java.util.Map;

/**
 * 引擎任务的包装。
 */
public interface BpmDelegateTask {

	/**
	 * Engine task wrapper giving its ids, its node, its variables and its configured executors.
	 */
	String getId();

	String getName();

	/**
	 * 节点ID。
	 */
	String getTaskDefinitionKey();

	String getProcessInstanceId();

	/**
	 * 任务所在的引擎执行ID。
	 */
	String getExecutionId();

	String getBpmnDefId();

	/**
	 * Returns the raw object, while getVariableString returns its string form; both give null when
	 * the variable is missing.
	 */
	Object getVariable(String name);

	/**
	 * 取变量的字符串值，变量不存在时返回null。
	 */
	String getVariableString(String name);

	void setVariable(String name, Object value);

	void removeVariable(String name);

	Map<String, Object> getVariables();

	/**
	 * 流程定义中节点指定的执行人。
	 */
	List<BpmIdentity> getExecutors();

	/**
	 * 多实例类型，非多实例节点返回null。
	 */
	MultiInstanceType multiInstanceType();
}
