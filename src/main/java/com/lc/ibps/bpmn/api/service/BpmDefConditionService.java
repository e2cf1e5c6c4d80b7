package com.lc.ibps.bpmn.api.service;

import java.util.Map;

/**
 * 流程分支条件服务。
 */
public interface BpmDefConditionService {

	/**
	 * 将网关出口的条件（出口节点ID到条件）写入流程XML，返回新的XML。
	 */
	String saveConditionByXml(String bpmnXml, String nodeId, Map<String, String> conditions);
}
