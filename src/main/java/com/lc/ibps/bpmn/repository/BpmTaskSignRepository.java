package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.domain.BpmTaskSign;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;

/**
 * 会签数据仓库接口
 */
public interface BpmTaskSignRepository extends IRepository<String, BpmTaskSignPo, BpmTaskSign> {

    /**
     * 构建（不保存）执行人在任务上的会签数据
     */
    BpmTaskSignPo getSignData(IBpmTask task, BpmIdentity identity);

    /**
     * 流程实例某节点最后的会签结果
     */
    BpmTaskSignPo getLastResult(String procInstId, String nodeId);

}
