/*
 * Engine-side definition lifecycle: deploy BPMN XML to get a deploy id, then use that id to look
 * up, rewrite or delete the deployment.
 */
package com.lc.ibps.bpmn.api.nat.def;

import java.io.UnsupportedEncodingException;

/**
 * 引擎流程定义服务。
 */
public interface NatProDefineService {

	/**
	 * 发布流程定义，返回部署ID。
	 */
	String deploy(String category, String name, String bpmnXml) throws UnsupportedEncodingException;

	String getProcessDefinitionIdByDeployId(String deployId);

	/**
	 * 改写已部署的流程定义XML。
	 */
	void writeDefXml(String deployId, String bpmnXml);

	/**
	 * 删除部署及其运行中的实例和历史。
	 */
	void deleteDeployment(String deployId);

	/**
	 * Returns the converter that produces BPMN XML ready for deploy.
	 */
	DefTransform getDefTransform();
}
