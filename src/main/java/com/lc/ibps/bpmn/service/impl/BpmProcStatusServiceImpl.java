/*
 * Builds, for one process instance, a map from node id to a FlowImageStyle that holds the node's
 * status and border color for the flow image. Approval records for the instance are read, with
 * historic records used when there are no current ones. Each record's definition id comes from the
 * running instance, or from its historic copy if that gives none. The first record met for a node
 * decides that node's entry. Sign (multi-instance) nodes take their status from open tasks or the
 * last sign result rather than from the approval record.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.image.FlowImageStyle;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.api.service.BpmProcStatusService;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmInstHisRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.repository.BpmTaskSignRepository;
import com.lc.ibps.bpmn.utils.FlowStatusColorUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BpmProcStatusServiceImpl implements BpmProcStatusService {
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	@Resource
	private BpmApproveRepository bpmApproveRepository;
	@Resource
	private BpmTaskRepository bpmTaskRepository;
	@Resource
	private BpmInstRepository bpmInstRepository;
	@Resource
	private BpmInstHisRepository bpmInstHisRepository;
	@Resource
	private IBpmDefineReader bpmDefineReader;
	@Resource
	private BpmTaskSignRepository bpmTaskSignRepository;
	
	@Override
	public Map<String, FlowImageStyle> getProcInstStatus(String instId) {
		// Looked up by the final status string; a status with no entry here leaves the border
		// color null.
		Map<String, String> colorMap = FlowStatusColorUtil.getStatusColorMap();
		DefaultQueryFilter filter = new DefaultQueryFilter();
	    filter.setPage(null);
	    filter.addFilter("proc_inst_id_", instId, QueryOP.EQUAL);
	    List<BpmApprovePo> histApproves = bpmApproveRepository.query(filter);
	    
	    // Current records take precedence; the historic query runs only when the current query
	    // found nothing.
	    if(BeanUtils.isEmpty(histApproves)) {
	    	// 没有记录时查询历史审批记录
	    	histApproves = bpmApproveRepository.queryHistorys(instId);
	    }
		Map<String, FlowImageStyle> nodeStatusMap = new HashMap<String, FlowImageStyle>();
		// With no records at all the result is an empty map, never null.
		if(BeanUtils.isEmpty(histApproves)) {
			return nodeStatusMap;
		}
		
		for (BpmApprovePo approvePo : histApproves) {
			String procDefId = null;
			// 获取流程定义ID
			String procInstId = approvePo.getProcInstId();
			// The definition id is resolved again for every record: the running instance is tried
			// first, and the historic instance only when that yields no id.
			BpmInstPo bpmInst = bpmInstRepository.get(procInstId);
			if(BeanUtils.isNotEmpty(bpmInst)) {
				procDefId = bpmInst.getProcDefId();
			}
			BpmInstHisPo bpmInstHisPo = bpmInstHisRepository.get(procInstId);
			if(StringUtil.isEmpty(procDefId) && BeanUtils.isNotEmpty(bpmInstHisPo)) {
				procDefId = bpmInstHisPo.getProcDefId();
			}
			
			String nodeId = approvePo.getTaskKey();
			// Only the first record for each node id counts, so the order the query returns
			// decides which status a node shows.
			if(!nodeStatusMap.containsKey(nodeId)) {
				String status = "";
				if(!StringUtil.isEmpty(procDefId)) {
					IBpmNodeDefine bpmNodeDef = bpmDefineReader.getNode(procDefId, nodeId);
					// A "startNode" record that the definition does not know is mapped to the
					// definition's start event, and the map key becomes that event's real node id.
					if(bpmNodeDef == null && "startNode".equalsIgnoreCase(nodeId)) {
						bpmNodeDef = bpmDefineReader.getStartEvent(procDefId);
						nodeId = bpmNodeDef.getNodeId();
					}
					
					if(bpmNodeDef == null) {
						logger.debug("节点ID[{}]", nodeId);
					} else {
						logger.debug("节点名称[{}]节点类型[{}]", bpmNodeDef.getName(), bpmNodeDef.getType());
					}
					
					// 多实例节点
					if(bpmNodeDef instanceof SignNodeDefine) {
						List<BpmTaskPo> tasklist = bpmTaskRepository.findByInstAndNode(procInstId, nodeId);
						if(BeanUtils.isEmpty(tasklist)) {
							BpmTaskSignPo taskSignPo = bpmTaskSignRepository.getLastResult(procInstId, nodeId);
							if(BeanUtils.isEmpty(taskSignPo)) {
								if(NodeStatus.MANUAL_END.getKey().equals(approvePo.getStatus())) {
									status = NodeStatus.MANUAL_END.getKey();
								}  else {
									status = NodeStatus.SIGN_NO_PASS.getKey();
								}
							} else {
								if(NodeStatus.AGREE.getKey().equals(taskSignPo.getSignResult())) {
									status = NodeStatus.SIGN_PASS.getKey();
								} else if( NodeStatus.OPPOSE.getKey().equals(taskSignPo.getSignResult())) {
									status = NodeStatus.SIGN_NO_PASS.getKey();
								}  else {
									// 其他
									status = taskSignPo.getSignResult();
								}
							}
						} else {
							status = NodeStatus.PENDING.getKey();
						}
					} else {
						status = approvePo.getStatus();
					}
				} else {
					// Without a definition id the node type cannot be checked, so the approval
					// record's own status is used.
					status = approvePo.getStatus();
				}
				
				String borderColor= colorMap.get(status);
				FlowImageStyle fis = new FlowImageStyle();
				fis.setBorderColor(borderColor);
				fis.setStatus(status);
				nodeStatusMap.put(nodeId, fis);
			}
		}
		
		return nodeStatusMap;
	}
}
