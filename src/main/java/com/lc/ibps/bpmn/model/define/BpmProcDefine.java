/*
 * Holds one process definition in memory: its id, key and name, its node list, extension settings,
 * an optional parent definition and the process-instance aspect plugin contexts. Lookup methods
 * scan the node list by NodeType to find the start event, the nodes leading out of it, every end
 * event, and the parallel or inclusive gateways, which can also be collected from the child
 * definitions of subprocess nodes. The node list starts null, so setBpmNodeDefineList must be
 * called before any lookup.
 */
package com.lc.ibps.bpmn.model.define;

import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SubProcNodeDefine;
import com.lc.ibps.bpmn.api.plugin.context.IProcInstAopPluginContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程对象模型
 *
 */
public class BpmProcDefine implements IBpmProcDefine<BpmProcExtendDefine> {

	private String procDefineId = "";

	private String procDefineKey = "";

	private String procDefineName = "";

	private List<IBpmNodeDefine> bpmNodeDefineList;

	private BpmProcExtendDefine bpmProcExtendDefine;

	/**
	 * Stays null unless setParentBpmProcDefine is called.
	 */
	private IBpmProcDefine<BpmProcExtendDefine> parentBpmProcDefine = null;

	// 流程实例切面
	private List<IProcInstAopPluginContext> processInstAopPluginContexts = new ArrayList<IProcInstAopPluginContext>();

	@Override
	public String getProcDefineId() {
		return procDefineId;
	}

	@Override
	public String getProcDefineKey() {
		return procDefineKey;
	}

	@Override
	public String getProcDefineName() {
		return procDefineName;
	}

	@Override
	public List<IBpmNodeDefine> getBpmNodeDefineList() {
		return bpmNodeDefineList;
	}

	@Override
	public BpmProcExtendDefine getBpmProcExtendDefine() {
		return bpmProcExtendDefine;
	}

	@Override
	public IBpmProcDefine<BpmProcExtendDefine> getParentBpmProcDefine() {
		return parentBpmProcDefine;
	}

	@Override
	public IBpmNodeDefine getStartEvent() {
		// Returns the first START node in list order; later START nodes are ignored, and the
		// result is null when there is none.
		for (IBpmNodeDefine node : bpmNodeDefineList) {
			if (node.getType().equals(NodeType.START)) {
				return node;
			}
		}
		return null;
	}

	@Override
	public List<IBpmNodeDefine> getStartNodes() {
		IBpmNodeDefine startEvent = getStartEvent();
		// With no start event the result is null, not an empty list, so callers must check for
		// null.
		if (startEvent == null) {
			return null;
		}
		return startEvent.getOutgoingNodeList();

	}

	public List<IBpmNodeDefine> getEndEvents() {
		// Builds a new list on each call; it is empty when no END node exists.
		List<IBpmNodeDefine> endEvents = new ArrayList<IBpmNodeDefine>();
		for (IBpmNodeDefine node : bpmNodeDefineList) {
			if (node.getType().equals(NodeType.END)) {
				endEvents.add(node);
			}
		}
		return endEvents;
	}

	@Override
	public List<IBpmNodeDefine> getParallelGateways(boolean includeSubProc) {
		List<IBpmNodeDefine> parallelGatewayNodes = new ArrayList<IBpmNodeDefine>();
		for (IBpmNodeDefine node : bpmNodeDefineList) {
			if (node.getType().equals(NodeType.PARALLELGATEWAY)) {
				parallelGatewayNodes.add(node);
			} else if (node.getType().equals(NodeType.SUBPROCESS) && includeSubProc) {
				// Every SUBPROCESS node is cast to SubProcNodeDefine. The flag is passed on
				// unchanged, so nested subprocesses are searched at every depth. For example, one
				// gateway here plus two inside a subprocess gives three results with the flag true
				// and one with it false.
				SubProcNodeDefine subProcNode = (SubProcNodeDefine) node;
				parallelGatewayNodes.addAll(subProcNode.getBpmChildProcDefine().getParallelGateways(includeSubProc));
			}
		}
		return parallelGatewayNodes;
	}

	@Override
	public List<IBpmNodeDefine> getInclusiveGateways(boolean includeSubProc) {
		List<IBpmNodeDefine> inclusiveGatewayNodes = new ArrayList<IBpmNodeDefine>();
		for (IBpmNodeDefine node : bpmNodeDefineList) {
			if (node.getType().equals(NodeType.INCLUSIVEGATEWAY)) {
				inclusiveGatewayNodes.add(node);
			} else if (node.getType().equals(NodeType.SUBPROCESS) && includeSubProc) {
				// Same recursion as getParallelGateways, matching INCLUSIVEGATEWAY instead.
				SubProcNodeDefine subProcNode = (SubProcNodeDefine) node;
				inclusiveGatewayNodes.addAll(subProcNode.getBpmChildProcDefine().getInclusiveGateways(includeSubProc));
			}
		}
		return inclusiveGatewayNodes;
	}

	public List<IProcInstAopPluginContext> getProcessInstAopPluginContexts() {
		return processInstAopPluginContexts;
	}

	/**
	 * Replaces the default empty list. The getter returns this same list object, so additions made
	 * through it change this definition.
	 */
	public void setProcessInstAopPluginContexts(List<IProcInstAopPluginContext> processInstAopPluginContexts) {
		this.processInstAopPluginContexts = processInstAopPluginContexts;
	}

	public void setProcDefineId(String procDefineId) {
		this.procDefineId = procDefineId;
	}

	public void setProcDefineKey(String procDefineKey) {
		this.procDefineKey = procDefineKey;
	}

	public void setProcDefineName(String procDefineName) {
		this.procDefineName = procDefineName;
	}

	public void setBpmNodeDefineList(List<IBpmNodeDefine> bpmNodeDefineList) {
		this.bpmNodeDefineList = bpmNodeDefineList;
	}

	public void setBpmProcExtendDefine(BpmProcExtendDefine bpmProcExtendDefine) {
		this.bpmProcExtendDefine = bpmProcExtendDefine;
	}

	public void setParentBpmProcDefine(IBpmProcDefine<BpmProcExtendDefine> parentBpmProcDefine) {
		this.parentBpmProcDefine = parentBpmProcDefine;
	}

}
