package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.model.image.FlowImageStyle;

import java.util.Map;

/**
 * 流程实例状态服务。
 */
public interface BpmProcStatusService {

	/**
	 * 流程实例各节点的样式，以节点ID为键。
	 */
	Map<String, FlowImageStyle> getProcInstStatus(String instId);
}
