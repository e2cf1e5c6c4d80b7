/*
 * Read access to a parsed process definition, by definition id.
 */
package com.lc.ibps.bpmn.api.define;

import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmProcExtendDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;

import java.util.List;

/**
 * 流程定义读取接口。
 */
public interface IBpmDefineReader {

	/**
	 * 取流程所有节点（包括内嵌子流程的节点）。
	 */
	List<IBpmNodeDefine> findNodeWithSubProcess(String procDefId);

	/**
	 * 取节点，找不到时返回null。
	 */
	IBpmNodeDefine getNode(String procDefId, String nodeId);

	/**
	 * Returns the start event node of the definition with the given id.
	 */
	IBpmNodeDefine getStartEvent(String procDefId);

	/**
	 * The model returned here gives the node list, the extend attributes and the parent
	 * definition.
	 */
	IBpmProcDefine<IBpmProcExtendDefine> getBpmProcDefine(String procDefId);
}
