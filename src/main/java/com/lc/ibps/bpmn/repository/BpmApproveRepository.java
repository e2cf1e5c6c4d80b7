package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmApprove;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

import java.util.List;

/**
 * 流程审批意见仓库接口
 */
public interface BpmApproveRepository extends IRepository<String, BpmApprovePo, BpmApprove> {

    /**
     * 流程实例的历史审批意见
     */
    List<BpmApprovePo> queryHistorys(String instId);

    /**
     * 顶级流程实例ID
     */
    String getTopInstId(String procInstId);

    /**
     * 顶级流程实例及其子流程实例的ID
     */
    List<String> getListByInstId(String topInstId);

    /**
     * 流程实例某节点的审批意见，按时间排序
     */
    List<BpmApprovePo> getByInstNodeId(String procInstId, String nodeId);

}
