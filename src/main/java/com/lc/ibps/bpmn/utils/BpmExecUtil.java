/*
 * Works out which gateway node a flow node relates to, and walks the recorded execution history of
 * a process instance backward or forward from a node. Gateway lookup first checks the action
 * command bound to the current or parent instance, whose transit variables can carry event models,
 * and builds a gateway definition from those models. Failing that, it looks at the incoming nodes
 * in the process definition. History walks follow BpmExecPo records depth first: backward through
 * each record's source list or exec-seq links, and forward through records found by parent id.
 * Every collaborator is fetched from the application context on each call, so nothing is kept
 * between calls.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.domain.ActExecution;
import com.lc.ibps.bpmn.persistence.dao.ActExecutionDao;
import com.lc.ibps.bpmn.persistence.dao.ActTaskDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskDao;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.ActExecutionRepository;
import com.lc.ibps.bpmn.repository.BpmExecRepository;
import com.lc.ibps.bpmn.repository.BpmExecSeqRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.impl.entity.GatewayMetJoinEventModel;
import org.activiti.engine.impl.entity.GatewayUnmetJoinEventModel;
import org.activiti.engine.impl.entity.SubProcessStartOrEndEventModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BpmExecUtil {

	/**
	 * Event-derived gateways win, and the current instance's command is checked before the parent
	 * instance's. The fallback takes the definition's incoming nodes of executeNodeId and returns
	 * the first exclusive, parallel or inclusive gateway whose own incoming list contains
	 * bpmExecPo's node id. Example: incomes [G1 parallel], G1 incomes [T1, T2], bpmExecPo on T2
	 * gives G1. A null bpmExecPo yields null.
	 */
	public static IBpmNodeDefine getInComeGateway(String processDefId, String executeNodeId, BpmExecPo bpmExecPo) {

		// 获取流程定义
		IBpmDefineReader defineReader = AppUtil.getBean(IBpmDefineReader.class);

		// 先根据当前实例及父实例的动作命令中的事件信息获取网关
		if (bpmExecPo != null) {
			ActionCmd cmd = BpmnContextUtil.getActionCmd(bpmExecPo.getProcInstId());
			IBpmNodeDefine define = null;
			if (BeanUtils.isNotEmpty(cmd)) {
				define = resolveEventGatewayNode(defineReader, cmd);
				if (BeanUtils.isNotEmpty(define)) {
					return define;
				}
			}
			cmd = BpmnContextUtil.getActionCmd(bpmExecPo.getParentProcInstId());
			if (BeanUtils.isNotEmpty(cmd)) {
				define = resolveEventGatewayNode(defineReader, cmd);
				if (BeanUtils.isNotEmpty(define)) {
					return define;
				}
			}
		}

		IBpmNodeDefine incomeGateway = null;

		List<IBpmNodeDefine> incomes = defineReader.getNode(processDefId, executeNodeId).getIncomeNodeList();

		NodeType nodeType = null;
		String inNodeId = null;
		if (bpmExecPo != null) {
			inNodeId = bpmExecPo.getNodeId();

			// 并行分支 排他分支 包容分支等网关
			for (IBpmNodeDefine income : incomes) {
				nodeType = income.getType();
				// Exclusive gateways count here, unlike the history checks below, which test only
				// parallel, inclusive and sub-process gateway types.
				if (nodeType.equals(NodeType.EXCLUSIVEGATEWAY) || nodeType.equals(NodeType.PARALLELGATEWAY) || nodeType.equals(NodeType.INCLUSIVEGATEWAY)) {
					List<IBpmNodeDefine> gatewayIncomes = income.getIncomeNodeList();
					for (IBpmNodeDefine gatewayIncome : gatewayIncomes) {
						if (gatewayIncome.getNodeId().equals(inNodeId)) {
							incomeGateway = income;
							return incomeGateway;
						}
					}
				}

			}
		}
		return incomeGateway;
	}

	/**
	 * Builds a gateway definition from event data in the command's transit variables, or returns
	 * null. The order of checks is: the SubProcessMultiStartOrEndEvent flag, CurrentEventType
	 * "SubProcessStartOrEndEvent", and then an unmet or met join event flagged
	 * "ParallelMultiInstanceEnd". Each match loads the instance by cmd.getInstId() to get its
	 * definition id, and throws BaseException if that instance is missing.
	 */
	private static IBpmNodeDefine resolveEventGatewayNode(IBpmDefineReader defineReader, ActionCmd cmd) {
		String currentEventType = null;
		if (cmd.getTransitVars("CurrentEventType") != null) {
			currentEventType = cmd.getTransitVars("CurrentEventType").toString();
		}
		String isSubProcessMultiStartOrEndEvent = null;
		if (cmd.getTransitVars("SubProcessMultiStartOrEndEvent") != null) {
			isSubProcessMultiStartOrEndEvent = cmd.getTransitVars("SubProcessMultiStartOrEndEvent").toString();
		}
		Logger LOG = LoggerFactory.getLogger(BpmExecUtil.class);
		LOG.debug("currentEventType=>{}, isSubProcessMultiStartOrEndEvent=>{}", currentEventType, isSubProcessMultiStartOrEndEvent);
		// Only the flag's presence matters; its value is logged but never compared.
		if (isSubProcessMultiStartOrEndEvent != null) {//子流程分支汇聚
			String instId = cmd.getInstId();
			BpmInstRepository bpmInstRepository = AppUtil.getBean(BpmInstRepository.class);
			BpmInstPo instPo = bpmInstRepository.get(instId);
			if (BeanUtils.isEmpty(instPo)) {
				throw new BaseException("流程实例不存在！instId => " + instId);
			}
			String procDefId = instPo.getProcDefId();

			SubProcessStartOrEndEventModel eventModel = (SubProcessStartOrEndEventModel) cmd.getTransitVars("SubProcessMultiStartOrEndEventModel");
			String noteType = eventModel.getNoteType();
		
			// The node read from the definition is changed in place. Its id becomes noteType + "-"
			// + the original id, so "SubStartGateway" with "Task1" gives "SubStartGateway-Task1",
			// and its type comes from NodeType.get(noteType).
			IBpmNodeDefine nodeDefine = defineReader.getNode(procDefId, eventModel.getNodeId());
			String nodeId = noteType + "-" + eventModel.getNodeId();
			nodeDefine.setNodeId(nodeId);
			String name = nodeDefine.getName();
			String start = "开始网关";
			String end = "结束网关";
			// A noteType containing "Start" gets the start-gateway suffix on its name; any other
			// noteType gets the end suffix.
			String gw = noteType.contains("Start") ? start : end;
			nodeDefine.setName(name + gw);
			nodeDefine.setType(NodeType.get(noteType));
			return nodeDefine;
		} else {
			if (currentEventType != null && currentEventType.equals("SubProcessStartOrEndEvent")) {//子流程的分支与从网关
				SubProcessStartOrEndEventModel eventModel = (SubProcessStartOrEndEventModel) cmd.getTransitVars("SubProcessStartOrEndEventModel");
				String noteType = eventModel.getNoteType(); //SubStartGateway(子流程分支网关)   SubEndGateway(子流程的汇聚网关)
				String instId = cmd.getInstId();
				BpmInstRepository bpmInstRepository = AppUtil.getBean(BpmInstRepository.class);
				BpmInstPo instPo = bpmInstRepository.get(instId);
				if (BeanUtils.isEmpty(instPo)) {
					throw new BaseException("流程实例不存在！instId => " + instId);
				}

				// Same renaming as the multi-event branch, but the definition id is read straight
				// from the loaded instance.
				IBpmNodeDefine nodeDefine = defineReader.getNode(instPo.getProcDefId(), eventModel.getNodeId());
				String nodeId = noteType + "-" + eventModel.getNodeId();
				nodeDefine.setNodeId(nodeId);
				String name = nodeDefine.getName();
				String start = "开始网关";
				String end = "结束网关";
				String gw = noteType.contains("Start") ? start : end;
				nodeDefine.setName(name + gw);
				nodeDefine.setType(NodeType.get(noteType));
				return nodeDefine;
			} else {
				// An unmet-join event without the "ParallelMultiInstanceEnd" flag falls through to
				// the null return; the met-join branch is not tried.
				if (currentEventType != null && currentEventType.equals("GatewayUnmetJoinEvent")) {//期望分支与未汇聚事件
					GatewayUnmetJoinEventModel eventModel = (GatewayUnmetJoinEventModel) cmd.getTransitVars("GatewayUnmetJoinEventModel");
					if (eventModel.flag != null && eventModel.flag.equals("ParallelMultiInstanceEnd")) {//并行多实例会签
						String noteType = eventModel.noteType;
						// The node id comes from the event's activity rather than a node-id field,
						// and the name always gets the end-gateway suffix.
						String endSplitGatewayNodeId = eventModel.activity.getId();

						String instId = cmd.getInstId();
						BpmInstRepository bpmInstRepository = AppUtil.getBean(BpmInstRepository.class);
						BpmInstPo instPo = bpmInstRepository.get(instId);
						if (BeanUtils.isEmpty(instPo)) {
							throw new BaseException("流程实例不存在！instId => " + instId);
						}

						IBpmNodeDefine nodeDefine = defineReader.getNode(instPo.getProcDefId(), endSplitGatewayNodeId);
						String nodeId = noteType + "-" + endSplitGatewayNodeId;
						nodeDefine.setNodeId(nodeId);
						String name = nodeDefine.getName();
						String end = "结束网关";
						nodeDefine.setName(name + end);
						nodeDefine.setType(NodeType.get(noteType));
						return nodeDefine;
					}
				}else{
					if (currentEventType != null && currentEventType.equals("GatewayMetJoinEvent")) {//期望分支与汇聚事件
						GatewayMetJoinEventModel eventModel = (GatewayMetJoinEventModel) cmd.getTransitVars("GatewayMetJoinEventModel");
						if (eventModel.flag != null && eventModel.flag.equals("ParallelMultiInstanceEnd")) {//并行多实例会签
							String noteType = eventModel.noteType;
							String endSplitGatewayNodeId = eventModel.activity.getId();

							String instId = cmd.getInstId();
							BpmInstRepository bpmInstRepository = AppUtil.getBean(BpmInstRepository.class);
							BpmInstPo instPo = bpmInstRepository.get(instId);
							if (BeanUtils.isEmpty(instPo)) {
								throw new BaseException("流程实例不存在！instId => " + instId);
							}

							IBpmNodeDefine nodeDefine = defineReader.getNode(instPo.getProcDefId(), endSplitGatewayNodeId);
							String nodeId = noteType + "-" + endSplitGatewayNodeId;
							nodeDefine.setNodeId(nodeId);
							String name = nodeDefine.getName();
							String end = "结束网关";
							nodeDefine.setName(name + end);
							nodeDefine.setType(NodeType.get(noteType));
							return nodeDefine;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * 判断该节点前面/后面是否存在汇聚网关
	 * 
	 * @param procInstId
	 * @param pNodeId
	 * @param direction
	 * @return boolean
	 */
	public static boolean hasAndOrGateway(String procInstId, String pNodeId, String direction) {
		BpmExecRepository bpmExecRepository = AppUtil.getBean(BpmExecRepository.class);
		// Only the first completed execution of pNodeId in the instance is examined. Without one,
		// the answer is false before any definition is read.
		BpmExecPo bpmExecPo = bpmExecRepository.getFirstByInstNodeStatus(procInstId, pNodeId, BpmExecPo.EXEC_STATUS_COMPLETE);

		boolean has = false;

		if (BeanUtils.isEmpty(bpmExecPo)) {
			return false;
		}
		// Any direction other than "pre" searches forward. The record walk runs first; the
		// exec-seq walk below runs only when the record walk finds nothing.
		if (direction.equals("pre")) {
			has = hasPrecedingGateway(bpmExecPo);
		} else {
			has = hasFollowingGateway(bpmExecPo);
		}
		if (has) {
			return has;
		}
		BpmInstRepository bpmInstRepository = AppUtil.getBean(BpmInstRepository.class);
		IBpmProcInst procInst = bpmInstRepository.get(procInstId);
		String processDefId = procInst.getProcDefId();

		IBpmNodeDefine gateway = null;
		// 如果前面没有流程执行则判断网关节点
		if ("pre".equals(direction)) {
			// This second pass succeeds when a gateway-typed execution is reached through exec-seq
			// links and its node exists in the definition.
			gateway = findPrecedingGatewayNode(bpmExecPo, processDefId);
		} else {
			gateway = findFollowingGatewayNode(bpmExecPo, processDefId);
		}

		if (gateway != null) {
			has = true;
		}
		return has;
	}

	/**
	 * Depth-first walk back through source executions. It returns true at the first source typed
	 * as a parallel, inclusive, sub start, sub end or sub multi-start gateway.
	 */
	private static boolean hasPrecedingGateway(BpmExecPo bpmExecPo) {
		if (BeanUtils.isEmpty(bpmExecPo)) {
			return false;
		}
		boolean has = false;
		List<BpmExecPo> srcList = bpmExecPo.getSrcExecList();
		if (BeanUtils.isEmpty(bpmExecPo.getSrcExecList())) {
			return has;
		}
		BpmExecRepository bpmExecRepository = AppUtil.getBean(BpmExecRepository.class);
		for (BpmExecPo srcExecPo : srcList) {
			// Each source is reloaded by id so the recursion sees its stored source list. Sources
			// that can no longer be found are skipped.
			srcExecPo = bpmExecRepository.get(srcExecPo.getId());
			if (BeanUtils.isEmpty(srcExecPo)) {
				continue;
			}
			String nodeType = srcExecPo.getNodeType();
			if (NodeType.PARALLELGATEWAY.getKey().equals(nodeType) || NodeType.INCLUSIVEGATEWAY.getKey().equals(nodeType) ||
					NodeType.SUBSTARTGATEWAY.getKey().equals(nodeType) || NodeType.SUBENDGATEWAY.getKey().equals(nodeType) || NodeType.SUBMULTISTARTGATEWAY.getKey().equals(nodeType)) {
				has = true;
				break;
			} else {
				has = hasPrecedingGateway(srcExecPo);
				if (has) {
					break;
				}
			}

		}

		return has;
	}

	/**
	 * Forward counterpart of hasPrecedingGateway. The children are the records whose parent id is
	 * this execution, used as returned without reloading.
	 */
	private static boolean hasFollowingGateway(BpmExecPo bpmExecPo) {
		if (BeanUtils.isEmpty(bpmExecPo)) {
			return false;
		}
		boolean has = false;
		BpmExecRepository bpmExecRepository = AppUtil.getBean(BpmExecRepository.class);
		List<BpmExecPo> targetList = bpmExecRepository.findByPId(bpmExecPo.getId());
		if (BeanUtils.isEmpty(targetList)) {
			return has;
		}
		for (BpmExecPo targetExecPo : targetList) {
			String nodeType = targetExecPo.getNodeType();
			if (NodeType.PARALLELGATEWAY.getKey().equals(nodeType) || NodeType.INCLUSIVEGATEWAY.getKey().equals(nodeType) ||
					NodeType.SUBSTARTGATEWAY.getKey().equals(nodeType) || NodeType.SUBENDGATEWAY.getKey().equals(nodeType) || NodeType.SUBMULTISTARTGATEWAY.getKey().equals(nodeType)) {
				has = true;
				break;
			} else {
				has = hasFollowingGateway(targetExecPo);
				if (has) {
					break;
				}
			}

		}

		return has;
	}

	// 向前递归寻找网关
	private static IBpmNodeDefine findPrecedingGatewayNode(BpmExecPo bpmExecPo, String processDefId) {
		if (bpmExecPo == null) {
			return null;
		}
		IBpmNodeDefine gateway = null;
		IBpmDefineReader defineReader = AppUtil.getBean(IBpmDefineReader.class);
		BpmExecSeqRepository bpmExecSeqRepository = AppUtil.getBean(BpmExecSeqRepository.class);
		BpmExecRepository bpmExecRepository = AppUtil.getBean(BpmExecRepository.class);
		List<BpmExecSeqPo> execSeqPoList = bpmExecSeqRepository.findByTargetExecId(bpmExecPo.getId());
		for (BpmExecSeqPo execSeqPo : execSeqPoList) {
			BpmExecPo srcExecPo = bpmExecRepository.get(execSeqPo.getSrcProcExecId());
			if (BeanUtils.isEmpty(srcExecPo)) {
				continue;
			}
			String execNodeType = srcExecPo.getNodeType();
			if (execNodeType.equals(NodeType.PARALLELGATEWAY.getKey()) || execNodeType.equals(NodeType.INCLUSIVEGATEWAY.getKey()) ||
					execNodeType.equals(NodeType.SUBSTARTGATEWAY.getKey()) || execNodeType.equals(NodeType.SUBENDGATEWAY.getKey()) || execNodeType.equals(NodeType.SUBMULTISTARTGATEWAY.getKey())) {
				gateway = defineReader.getNode(processDefId, srcExecPo.getNodeId());
				return gateway;
			} else {
				gateway = findPrecedingGatewayNode(srcExecPo, processDefId);
				if (gateway != null) {
					return gateway;
				}
			}
		}

		return gateway;
	}

	// 向后递归寻找网关
	private static IBpmNodeDefine findFollowingGatewayNode(BpmExecPo bpmExecPo, String processDefId) {
		if (bpmExecPo == null) {
			return null;
		}
		IBpmNodeDefine gateway = null;
		IBpmDefineReader defineReader = AppUtil.getBean(IBpmDefineReader.class);
		BpmExecSeqRepository bpmExecSeqRepository = AppUtil.getBean(BpmExecSeqRepository.class);
		BpmExecRepository bpmExecRepository = AppUtil.getBean(BpmExecRepository.class);
		List<BpmExecSeqPo> execSeqPoList = bpmExecSeqRepository.findBySrcProcExecId(bpmExecPo.getId());
		for (BpmExecSeqPo execSeqPo : execSeqPoList) {
			BpmExecPo targetExecPo = bpmExecRepository.get(execSeqPo.getTargetExecId());
			if (BeanUtils.isEmpty(targetExecPo)) {
				continue;
			}
			String execNodeType = targetExecPo.getNodeType();
			if (execNodeType.equals(NodeType.PARALLELGATEWAY.getKey()) || execNodeType.equals(NodeType.INCLUSIVEGATEWAY.getKey()) ||
					execNodeType.equals(NodeType.SUBSTARTGATEWAY.getKey()) || execNodeType.equals(NodeType.SUBENDGATEWAY.getKey()) || execNodeType.equals(NodeType.SUBMULTISTARTGATEWAY.getKey())) {
				gateway = defineReader.getNode(processDefId, targetExecPo.getNodeId());
				return gateway;
			} else {
				gateway = findFollowingGatewayNode(targetExecPo, processDefId);
				if (gateway != null) {
					return gateway;
				}
			}
		}

		return gateway;
	}

	/**
	 * 查询向前/向后的流程节点对象
	 * 
	 * @param bpmExecPo
	 * @param processDefId
	 * @param nodeId
	 * @param direction
	 * @return List<IBpmNodeDefine>
	 */
	public static List<IBpmNodeDefine> getHistoryListBpmNodeDefine(BpmExecPo bpmExecPo, String processDefId, String nodeId, String direction) {
		// Passes includeCurrent as false, so nodeId is listed only if it has a completed execution
		// in the instance.
		return getHistoryListBpmNodeDefine(false, bpmExecPo, processDefId, nodeId, direction);
	}


	/**
	 * 查询向前/向后的流程节点对象
	 *
	 * @param includeCurrent
	 * @param bpmExecPo
	 * @param processDefId
	 * @param nodeId
	 * @param direction
	 * @return List<IBpmNodeDefine>
	 */
	public static List<IBpmNodeDefine> getHistoryListBpmNodeDefine(boolean includeCurrent, BpmExecPo bpmExecPo, String processDefId, String nodeId, String direction) {
		// Concatenates results depth first without removing duplicates, so a node reached along
		// two branches appears twice. Recursion uses the overload above, so every node after the
		// first needs a completed execution.
		List<IBpmNodeDefine> result = new ArrayList<IBpmNodeDefine>();

		if (BeanUtils.isEmpty(bpmExecPo)) {
			return result;
		}

		IBpmDefineReader defineReader = AppUtil.getBean(IBpmDefineReader.class);
		IBpmNodeDefine node = defineReader.getNode(processDefId, nodeId);
		BpmExecRepository bpmExecRepository = AppUtil.getBean(BpmExecRepository.class);
        // Completion is checked for nodeId across the whole instance, not for bpmExecPo itself.
        List<BpmExecPo> list = bpmExecRepository.findByInstNodeStatus(bpmExecPo.getProcInstId(), nodeId, BpmExecPo.EXEC_STATUS_COMPLETE);
		if (node != null && !result.contains(node) && (includeCurrent || BeanUtils.isNotEmpty(list))) {
			result.add(node);
		}
		// "pre" walks back through the source list, reloading each source by id. Any other
		// direction walks forward to the records that have this execution as parent.
		if ("pre".equals(direction)) {
			List<BpmExecPo> srcList = bpmExecPo.getSrcExecList();

			if (BeanUtils.isEmpty(srcList)) {
				return result;
			}
			for (BpmExecPo srcExec : srcList) {
				BpmExecPo srcExecPo = bpmExecRepository.get(srcExec.getId());
				if (BeanUtils.isEmpty(srcExecPo)) {
					continue;
				}
				List<IBpmNodeDefine> resultList = getHistoryListBpmNodeDefine(srcExecPo, processDefId, srcExecPo.getNodeId(), direction);
				if (BeanUtils.isNotEmpty(resultList)) {
					result.addAll(resultList);
				}
			}
		} else {
			List<BpmExecPo> targetList = bpmExecRepository.findByPId(bpmExecPo.getId());

			if (BeanUtils.isEmpty(targetList)) {
				return result;
			}

			for (BpmExecPo targetExecPo : targetList) {
				List<IBpmNodeDefine> resultList = getHistoryListBpmNodeDefine(targetExecPo, processDefId, targetExecPo.getNodeId(), direction);
				if (BeanUtils.isNotEmpty(resultList)) {
					result.addAll(resultList);
				}
			}
		}

		return result;
	}
	
	/**
	 * <h3>查询该节点到目标节点中"间"是否存在结束的多实例网关。</h3>
	 * <pre>
	 *
	 * 主要的种用条件只有origin和target的节点定义是一个或者多个,
	 * 其他节点的多实例网关(包括开始,结束)是用不到的。
	 * 解决的问题有:
	 * 	1. 多实例中的多实例.
	 * 
	 * </pre>
	 * @param bpmExecPo
	 * @param processDefId
	 * @param originNodeId
	 * @param targetPNodeId
	 * @return
	 */
	public static boolean hasMultiGatewayByBetweenNode(BpmExecPo bpmExecPo, String processDefId, String originNodeId,
			String targetPNodeId) {

		// Returns true as soon as any node shared by both history walks is a sub multi-start or
		// sub end gateway. Sub start gateways are ignored.
		List<IBpmNodeDefine> result = getHistoryListByBetweenNode(bpmExecPo, processDefId, originNodeId, targetPNodeId);
		for (IBpmNodeDefine def : result) {
			String defTypeKey = def.getType().getKey();
			if (defTypeKey.equals(NodeType.SUBMULTISTARTGATEWAY.getKey())
					|| defTypeKey.equals(NodeType.SUBENDGATEWAY.getKey()))
				return true;

		}
		return false;
	}
	
	/**
	 * <h3>查询该节点到目标节点之间的历史节点定义。</h3>
	 * 
	 * @param bpmExecPo
	 * @param processDefId
	 * @param originNodeId
	 * @param targetPNodeId
	 * @return
	 */
	public static List<IBpmNodeDefine> getHistoryListByBetweenNode(BpmExecPo bpmExecPo, String processDefId, String originNodeId,
			String targetPNodeId) {
		// Intersects the nodes reachable forward from originNodeId with those reachable backward
		// from targetPNodeId, matching on node id; both walks start from the same bpmExecPo.
		// Example: forward [A, B, C] and backward [C, B, D] give [B, C], in forward order. A node
		// repeated in either list is added once per matching pair.
		List<IBpmNodeDefine> result = new ArrayList<IBpmNodeDefine>();

		List<IBpmNodeDefine> after = getHistoryListBpmNodeDefine(bpmExecPo, processDefId, originNodeId, "after");
		List<IBpmNodeDefine> pre = getHistoryListBpmNodeDefine(bpmExecPo, processDefId, targetPNodeId, "pre");
		for (IBpmNodeDefine aDef : after) {
			for (IBpmNodeDefine bDef : pre) {
				if (aDef.getNodeId().equals(bDef.getNodeId()))
					result.add(aDef);
			}
		}
		return result;
	}
	
	 /**
	* 多实例会签回退处理
    */
   public static boolean multipleInstancesRejectAdjust(String executionId){
	   
	   ActExecutionRepository actExecutionRepository = AppUtil.getBean(ActExecutionRepository.class);
	   
	   // The activity id and instance id are read before the DAO adjustments so the activity id
	   // can be written back afterwards.
	   ActExecutionPo executionPo = actExecutionRepository.get(executionId);
	   String actId = executionPo.getActId();
	   String instId = executionPo.getProcInstId();
	   
	   BpmTaskDao bpmTaskDao = AppUtil.getBean(BpmTaskDao.class);
	   // The task and engine-task adjustments are keyed by execution id; the execution adjustment
	   // below is keyed by instance id.
	   bpmTaskDao.multipleInstancesRejectAdjust(executionId);
	   
	   ActTaskDao actTaskDao = AppUtil.getBean(ActTaskDao.class);
	   actTaskDao.multipleInstancesRejectAdjust(executionId);
	   
	   ActExecutionDao actExecutionDao = AppUtil.getBean(ActExecutionDao.class);
	   actExecutionDao.multipleInstancesRejectAdjust(instId);
	   
	   // Reloads the execution whose id equals the instance id, sets the saved activity id on it
	   // and persists it through the domain object's update. The method returns true whenever it
	   // completes.
	   executionPo = actExecutionRepository.get(instId);
	   executionPo.setActId(actId);
	   ActExecution actExecution = actExecutionRepository.newInstance(executionPo);
	   actExecution.update();
	   return true;
   }
   
}
