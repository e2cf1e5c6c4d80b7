/*
 * Reads process definitions and answers questions about their nodes. Every lookup goes through
 * getBpmProcDefine, which fetches the stored definition record and parses its BPMN XML into a
 * BpmProcDefine on each call; a missing record or a parse failure gives null. Node searches then
 * walk the parsed node list. getNode and findNodeWithSubProcess descend into embedded subprocess
 * definitions, and findNodeNoStartEndBehand follows incoming links backwards. The gateway checks
 * parse raw XML the same way, without a definition id, and reject designs whose gateway count is
 * odd.
 */
package com.lc.ibps.bpmn.core.engine.def.reader;

import com.lc.ibps.api.base.cache.CacheKey;
import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SubProcNodeDefine;
import com.lc.ibps.bpmn.core.engine.def.handler.BpmProcDefineHandler;
import com.lc.ibps.bpmn.core.xml.BpmnXmlUtil;
import com.lc.ibps.bpmn.core.xml.element.Definitions;
import com.lc.ibps.bpmn.model.define.BpmProcDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.components.cache.CacheKeyGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;
import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * 流程定义读取实现
 */
@Repository
public class DefaultBpmDefineReader implements IBpmDefineReader {
	private final Logger logger = LoggerFactory.getLogger(getClass());
	@Resource
	private ICache<BpmProcDefine> iCache;
	@Resource
	private CacheKeyGenerator cacheKeyGenerator;

	public List<IBpmNodeDefine> findNode(String procDefId) {
		// Used by getNode and findNodeWithSubProcess, so both yield nothing for an unknown
		// definition id.
		IBpmProcDefine procDefine = getBpmProcDefine(procDefId);
		if (BeanUtils.isEmpty(procDefine)) {
			logger.warn("流程定义不存在或已被删除！{}", procDefId);
			return Collections.emptyList();
		}
		return procDefine.getBpmNodeDefineList();
	}

	public List<IBpmNodeDefine> findNodeWithoutSD(String procDefId) {
		List<IBpmNodeDefine> nodes = getBpmProcDefine(procDefId).getBpmNodeDefineList();
		// 去除开始、结束、子流程及网关节点
		Iterator<IBpmNodeDefine> it = nodes.iterator();
		while (it.hasNext()) {
			IBpmNodeDefine node = it.next();
			if (node.getType().equals(NodeType.START) || node.getType().equals(NodeType.END) || node.getType().equals(NodeType.SUBPROCESS)
					|| node.getType().equals(NodeType.CALLACTIVITY) || node.getType().equals(NodeType.EXCLUSIVEGATEWAY) || node.getType().equals(NodeType.PARALLELGATEWAY) || node.getType().equals(NodeType.INCLUSIVEGATEWAY)) {
				it.remove();
			}
		}
		return nodes;
	}

	/**
	 * 获取源节点之前的所有节点（排除开始节点和结束节点）
	 */
	public List<IBpmNodeDefine> findNodeNoStartEndBehand(String procDefId, String srcNodeId) {
		List<IBpmNodeDefine> incomeNodes = new ArrayList<IBpmNodeDefine>();
		IBpmNodeDefine srcNode = getNode(procDefId, srcNodeId);
		// Collection starts at the nodes nearest the source and walks backwards, so after the
		// reverse the farthest predecessors come first: for A → B → C with C as source, the list
		// is built as B, A and returned as A, B.
		this.collectIncomeNodes(incomeNodes, srcNode, new HashSet<IBpmNodeDefine>());
		// 确保节点的顺序
		Collections.reverse(incomeNodes);
		return incomeNodes;
	}

	/**
	 * 递归收集源节点的流入节点
	 */
	private void collectIncomeNodes(List<IBpmNodeDefine> incomeNodes, IBpmNodeDefine srcNode, Set<IBpmNodeDefine> path) {
		// Recursion ends at nodes with no incoming nodes, and at a node already on the current
		// path, so a loop back to an earlier node is followed once.
		List<IBpmNodeDefine> incomesTemp = srcNode.getIncomeNodeList();
		if (BeanUtils.isEmpty(incomesTemp))
			return;
		// path holds only the nodes on the current recursion chain and is unwound at the end, so a
		// node reached again through another branch is still revisited.
		path.add(srcNode);
		for (IBpmNodeDefine node : incomesTemp) {
			if (node.getType().equals(NodeType.START) || node.getType().equals(NodeType.END)) {
				break;
			}
			if (path.contains(node)) {
				continue;
			}
			// Subprocesses, call activities, gateways and script, service and receive tasks are
			// walked through but not added to the result.
			if (node.getType().equals(NodeType.SUBPROCESS) || node.getType().equals(NodeType.CALLACTIVITY) || node.getType().equals(NodeType.EXCLUSIVEGATEWAY)
					 || node.getType().equals(NodeType.PARALLELGATEWAY) || node.getType().equals(NodeType.INCLUSIVEGATEWAY) || node.getType().equals(NodeType.SCRIPTTASK) || node.getType().equals(NodeType.SERVICETASK)|| node.getType().equals(NodeType.RECEIVETASK) ) {
				collectIncomeNodes(incomeNodes, node, path);
				continue;
			}
			// Removing before adding keeps one copy of each node and moves it to the position of
			// its latest visit.
			incomeNodes.remove(node);
			incomeNodes.add(node);
			collectIncomeNodes(incomeNodes, node, path);
		}
		path.remove(srcNode);
	}

	public List<IBpmNodeDefine> findNodeByType(String procDefId, NodeType type) {
		List<IBpmNodeDefine> nodes = getBpmProcDefine(procDefId).getBpmNodeDefineList();
		List<IBpmNodeDefine> returnNodes = new ArrayList<IBpmNodeDefine>();
		for (IBpmNodeDefine node : nodes) {
			if (node.getType().equals(type)) {
				returnNodes.add(node);
			}
		}
		return returnNodes;
	}

	@Override
	public List<IBpmNodeDefine> findNodeWithSubProcess(String procDefId) {
		List<IBpmNodeDefine> bpmNodeDefineList = this.findNode(procDefId);
		List<IBpmNodeDefine> resultList = new ArrayList<IBpmNodeDefine>();
		this.collectNodesWithSubProcess(bpmNodeDefineList, resultList);
		return resultList;
	}

	/**
	 * 递归遍历所有节点(包括子流程)
	 */
	private void collectNodesWithSubProcess(List<IBpmNodeDefine> nodeDefineList, List<IBpmNodeDefine> resultNodeDefineList) {
		// Each node is added before the nodes of its child definition, giving a depth-first,
		// pre-order list; a subprocess with no child definition contributes only itself.
		for (IBpmNodeDefine bpmNodeDefine : nodeDefineList) {
			resultNodeDefineList.add(bpmNodeDefine);
			if (NodeType.SUBPROCESS.equals(bpmNodeDefine.getType())) {
				SubProcNodeDefine subProcNode = (SubProcNodeDefine) bpmNodeDefine;
				IBpmProcDefine childBpmProcDefine = subProcNode.getBpmChildProcDefine();
				if (childBpmProcDefine != null) {
					collectNodesWithSubProcess(childBpmProcDefine.getBpmNodeDefineList(), resultNodeDefineList);
				}
			}
		}
	}

	@Override
	public IBpmNodeDefine getNode(String procDefId, String nodeId) {
		List<IBpmNodeDefine> nodes = this.findNode(procDefId);
		List<SubProcNodeDefine> subProcList = new ArrayList<SubProcNodeDefine>();
		// 先在外层找，并收集子流程，再针对子流程递归查找（尾递归）
		for (IBpmNodeDefine node : nodes) {
			if (node.getNodeId().equals(nodeId)) {
				return node;
			}
			if (node instanceof SubProcNodeDefine) {
				subProcList.add((SubProcNodeDefine) node);
			}
		}
		// Only reached when no top-level node matches; the result is null when nothing is found,
		// including for an unknown definition id.
		if (subProcList.size() > 0) {
			return findNodeInSubProcesses(subProcList, nodeId);
		}

		return null;
	}

	/**
	 * 递归查找子流程中的节点
	 */
	private IBpmNodeDefine findNodeInSubProcesses(List<SubProcNodeDefine> subProcDefineList, String nodeId) {
		// Search is depth-first per subprocess: a child's own nodes are checked, then its nested
		// subprocesses, before the next sibling subprocess is tried; the first match wins.
		for (SubProcNodeDefine subProcNode : subProcDefineList) {
			List<IBpmNodeDefine> nodes = subProcNode.getBpmChildProcDefine().getBpmNodeDefineList();
			List<SubProcNodeDefine> subProcList = new ArrayList<SubProcNodeDefine>();
			for (IBpmNodeDefine node : nodes) {
				if (node.getNodeId().equals(nodeId)) {
					return node;
				}
				if (node instanceof SubProcNodeDefine) {
					subProcList.add((SubProcNodeDefine) node);
				}
			}
			IBpmNodeDefine found = subProcList.size() > 0 ? findNodeInSubProcesses(subProcList, nodeId) : null;
			if (found != null) {
				return found;
			}
		}

		return null;
	}

	@Override
	public IBpmProcDefine getBpmProcDefine(String procDefId) {
		return loadProcDefine(procDefId);
	}

	/**
	 * synchronized serialises repository reads and parsing across all callers of this bean. Parse
	 * errors are logged and give null, the same result as a missing record.
	 */
	private synchronized BpmProcDefine loadProcDefine(String procDefId) {
		BpmProcDefine bpmProcDefine = null;

		BpmDefineRepository bpmDefineRepository = AppUtil.getBean(BpmDefineRepository.class);
		BpmDefinePo bpmDefine = bpmDefineRepository.get(procDefId);
		if (bpmDefine == null) {
			return null;
		}
		String bpmXml = bpmDefine.getBpmnXml();
		try {
			bpmProcDefine = parseProcDefine(procDefId, bpmXml);
		} catch (JAXBException e) {
			logger.error(e.getMessage(), e);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		return bpmProcDefine;
	}

	/**
	 * 获取流程定义。
	 */
	private static BpmProcDefine parseProcDefine(String procDefId, String bpmXml) throws JAXBException, IOException {
		Definitions definitions = BpmnXmlUtil.getDefinitionsByXml(bpmXml);
		// Null when the XML yields no definitions element or no process element; the name and key
		// come from the process element's name and id.
		if (definitions == null)
			return null;
		com.lc.ibps.bpmn.core.xml.element.Process process = BpmnXmlUtil.getProcess(definitions);
		if (process == null)
			return null;
		BpmProcDefine procdef = new BpmProcDefine();
		procdef.setProcDefineId(procDefId);
		procdef.setProcDefineName(process.getName());
		procdef.setProcDefineKey(process.getId());
		BpmProcDefineHandler.INSTANCE.handleBpmProcDefine(procdef, definitions, process);
		return procdef;
	}

	/**
	 * 清除缓存
	 */
	public void cleanCache(String procDefId) {
		// The key is built from the prefix procdef_ plus the id, and only its def key part is
		// deleted.
		CacheKey cacheKey = cacheKeyGenerator.generate("procdef_" + procDefId);
		iCache.delByKey(cacheKey.getDefKey());
	}

	@Override
	public IBpmNodeDefine getStartEvent(String procDefId) {
		List<IBpmNodeDefine> nodes = getBpmProcDefine(procDefId).getBpmNodeDefineList();
		for (IBpmNodeDefine node : nodes) {
			if (node.getType().equals(NodeType.START)) {
				return node;
			}
		}
		return null;
	}

	public List<IBpmNodeDefine> findEndEvent(String procDefId) {
		List<IBpmNodeDefine> endNodes = new ArrayList<IBpmNodeDefine>();
		List<IBpmNodeDefine> nodes = getBpmProcDefine(procDefId).getBpmNodeDefineList();
		for (IBpmNodeDefine node : nodes) {
			if (node.getType().equals(NodeType.END)) {
				endNodes.add(node);
			}
		}
		return endNodes;
	}

	public List<IBpmNodeDefine> findStartNode(String procDefId) {
		// The start nodes are the targets of the start event's outgoing links, not the start event
		// itself.
		return this.getStartEvent(procDefId).getOutgoingNodeList();
	}

	public boolean isStartNode(String procDefId, String nodeId) {
		List<IBpmNodeDefine> startNodes = findStartNode(procDefId);
		for (IBpmNodeDefine startNode : startNodes) {
			if (startNode.getNodeId().equals(nodeId)) {
				return true;
			}
		}
		return false;
	}

	public boolean validNodeType(String procDefId, String nodeId, NodeType type) {
		IBpmNodeDefine bpmNodeDefine = getNode(procDefId, nodeId);
		// getNode returns null for an unknown node id, so the id must exist in the definition or
		// its subprocesses.
		return bpmNodeDefine.getType().equals(type);
	}

	public boolean isContainCallActivity(String procDefId) {
		List<IBpmNodeDefine> nodes = getBpmProcDefine(procDefId).getBpmNodeDefineList();
		for (IBpmNodeDefine node : nodes) {
			if (node.getType().equals(NodeType.CALLACTIVITY)) {
				return true;
			}
		}
		return false;
	}

	public void checkInclusiveGateway(String bpmnXml) {
		BpmProcDefine bpmProcDefine = parseBpmnXmlToProcDefine(bpmnXml);

		// XML that does not parse or lacks a process is skipped without error.
		if (bpmProcDefine == null) {
			return;
		}

		// Gateways are expected in split and join pairs, so an odd count means one is missing:
		// three gateways give 3 % 2 == 1 and the check throws. Per the two messages, the false
		// call covers the main process and the true call the embedded subprocesses.
		List<IBpmNodeDefine> inclusiveGateways = bpmProcDefine.getInclusiveGateways(false);

		if (inclusiveGateways.size() % 2 == 1) {
			throw new BaseException("分支同步网关缺失，请检查主流程分支同步网关是否成对设计！");
		}

		inclusiveGateways = bpmProcDefine.getInclusiveGateways(true);
		
		if (inclusiveGateways.size() % 2 == 1) {
			throw new BaseException("分支同步网关缺失，请检查内嵌子流程分支同步网关是否成对设计！");
		}
	}

	public void checkParallelGateway(String bpmnXml) {
		BpmProcDefine bpmProcDefine = parseBpmnXmlToProcDefine(bpmnXml);

		if (bpmProcDefine == null) {
			return;
		}

		// Same pairing rule as checkInclusiveGateway, applied to parallel gateways.
		List<IBpmNodeDefine> parallelGateways = bpmProcDefine.getParallelGateways(false);

		if (parallelGateways.size() % 2 == 1) {
			throw new BaseException("同步网关缺失，请检查主流程同步网关是否成对设计！");
		}

		parallelGateways = bpmProcDefine.getParallelGateways(true);
		
		if (parallelGateways.size() % 2 == 1) {
			throw new BaseException("同步网关缺失，请检查内嵌子流程同步网关是否成对设计！");
		}
	}
	
	private BpmProcDefine parseBpmnXmlToProcDefine(String bpmnXml) {
		BpmProcDefine bpmProcDefine = null;

		try {
			// The id is null here, so definitions parsed on this path carry no definition id.
			bpmProcDefine = parseProcDefine(null, bpmnXml);
		} catch (JAXBException e) {
			logger.error(e.getMessage(), e);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		
		return bpmProcDefine;
	}
}
