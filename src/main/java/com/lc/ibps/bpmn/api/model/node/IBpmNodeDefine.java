/*
 * Contract for a flow node definition: id, name and type are settable, neighbour links, buttons
 * and attributes are readable, and plugin contexts are looked up by class. BaseNodeDefine
 * implements it with live neighbour lists and a copied button list.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.define.NodeAttributes;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;

import java.util.List;

/**
 * 流程节点定义。
 */
public interface IBpmNodeDefine {

	String getNodeId();

	void setNodeId(String nodeId);

	String getName();

	void setName(String name);

	NodeType getType();

	void setType(NodeType type);

	/**
	 * 流入节点。
	 */
	List<IBpmNodeDefine> getIncomeNodeList();

	/**
	 * 流出节点。
	 */
	List<IBpmNodeDefine> getOutgoingNodeList();

	/**
	 * 节点配置的按钮，返回可修改的副本。
	 */
	List<Button> getButtonList();

	/**
	 * 节点属性，没有配置时为null。
	 */
	NodeAttributes getLocalProperties();

	/**
	 * 取指定类型的插件上下文，没有时返回null。
	 */
	IBpmPluginContext getPluginContext(Class<?> clazz);
}
