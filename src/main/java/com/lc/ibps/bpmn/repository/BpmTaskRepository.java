package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmTask;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

import java.util.List;

/**
 * 流程任务仓库接口
 */
public interface BpmTaskRepository extends IRepository<String, BpmTaskPo, BpmTask> {

    /**
     * 流程实例的任务
     */
    List<BpmTaskPo> findByInstId(String instId);

    /**
     * 流程实例某节点的任务
     */
    List<BpmTaskPo> findByInstAndNode(String instId, String nodeId);

    /**
     * 任务被其他用户锁定时返回锁定人ID，否则为空
     */
    String isLockByUserId(String taskId, String userId);

    /**
     * 用户是否为任务的候选人
     */
    boolean isCandidate(String taskId, String userId);

    /**
     * 根据任务ID获取任务
     */
    BpmTaskPo getTaskId(String taskId);

    /**
     * 任务被锁定时返回锁定人ID，否则为空
     */
    String isLock(String taskId);

}
