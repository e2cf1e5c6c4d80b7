/*
 * Rebuilds the trigger flow settings of a process definition from the designer's node list. save
 * collects the node IDs present in the settings and deletes the definition's stored trigger flows
 * that belong to those nodes. It then inserts each node's trigger flows, loading every row into
 * this object's data slot with setData and writing it with saveCascade, so rows are written one at
 * a time.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.model.setting.BpmDefineNode;
import com.lc.ibps.bpmn.persistence.dao.BpmTrigerFlowDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;
import com.lc.ibps.bpmn.repository.BpmTrigerFlowRepository;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 触发流程领域对象
 */
@Scope(value = "prototype")
@Transactional
public class BpmTrigerFlow extends AbstractDomain<String, BpmTrigerFlowPo> {

	@Resource
	private BpmTrigerFlowRepository bpmTrigerFlowRepository;

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmTrigerFlowDao.class));
	}

	/**
	 * Deletes each ID in turn; a null array throws NullPointerException.
	 */
	public void deleteByIdsCascade(String[] ids) {
		for (String id : ids) {
			delete(id);
		}
	}

	public void saveCascade() {
		create();
	}

	/** 按节点设置重建流程定义的触发流程：设置中每个节点的原触发流程先删除 */
	public void save(String defId, List<BpmDefineNode> nodes) {
		Set<String> nodeIds = new HashSet<String>();
		for (BpmDefineNode node : nodes) {
			nodeIds.add(node.getId());
		}
		// Deleting before inserting avoids duplicates; stored rows of nodes not in the list are
		// kept.
		for (BpmTrigerFlowPo old : bpmTrigerFlowRepository.findByDefId(defId)) {
			if (nodeIds.contains(old.getNodeId())) {
				delete(old.getId());
			}
		}
		for (BpmDefineNode node : nodes) {
			if (BeanUtils.isEmpty(node.getTrigerFlows())) {
				continue;
			}
			for (BpmTrigerFlowPo trigerFlow : node.getTrigerFlows()) {
				// Any incoming ID is dropped, and the definition and node IDs are overwritten from
				// the loop.
				trigerFlow.setId(null);
				trigerFlow.setDefId(defId);
				trigerFlow.setNodeId(node.getId());
				// setData then saveCascade reuse this object's single data slot, so each row must
				// be set and created before the next one is loaded.
				setData(trigerFlow);
				saveCascade();
			}
		}
	}
}
