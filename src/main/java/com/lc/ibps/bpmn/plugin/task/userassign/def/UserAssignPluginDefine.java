/*
 * Holds the executors configured for a node, starting as an empty list. UserAssignPluginContext
 * replaces the whole list through the setter when parsing and reads it back when writing XML.
 */
package com.lc.ibps.bpmn.plugin.task.userassign.def;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员分配插件定义：节点配置的执行人
 */
public class UserAssignPluginDefine implements IBpmPluginDefine {
	private List<BpmIdentity> executors = new ArrayList<BpmIdentity>();

	public List<BpmIdentity> getExecutors() {
		return executors;
	}

	public void setExecutors(List<BpmIdentity> executors) {
		this.executors = executors;
	}
}
