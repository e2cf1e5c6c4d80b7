package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.model.define.IBpmDefine;

/**
 * 流程定义服务。
 */
public interface BpmDefineService {

	/**
	 * 取流程key的主版本定义，找不到时返回null。
	 */
	IBpmDefine getBpmDefinitionByDefKey(String defKey);
}
