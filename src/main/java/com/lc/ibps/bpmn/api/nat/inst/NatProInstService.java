package com.lc.ibps.bpmn.api.nat.inst;

import java.util.Map;

/**
 * 引擎流程实例服务。
 */
public interface NatProInstService {

	/**
	 * 取引擎流程实例的变量。
	 */
	Map<String, Object> getVariables(String bpmnInstId);
}
