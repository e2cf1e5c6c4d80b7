/*
 * Root of the parsed designer settings, holding one global part and the node list; the settings
 * builder never returns it with either one null.
 */
package com.lc.ibps.bpmn.model.setting;

import java.util.List;

/**
 * 流程定义设置（全局设置和节点设置）
 */
public class BpmDefineSetting {

	private BpmDefineGlobal global;
	private List<BpmDefineNode> nodes;

	public BpmDefineGlobal getGlobal() {
		return global;
	}

	public void setGlobal(BpmDefineGlobal global) {
		this.global = global;
	}

	public List<BpmDefineNode> getNodes() {
		return nodes;
	}

	public void setNodes(List<BpmDefineNode> nodes) {
		this.nodes = nodes;
	}
}
