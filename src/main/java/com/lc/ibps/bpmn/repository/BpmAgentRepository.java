package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmAgent;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentPo;

import java.util.List;

/**
 * 流程代理仓库接口
 */
public interface BpmAgentRepository extends IRepository<String, BpmAgentPo, BpmAgent> {

    /**
     * 委托人某类型的代理：全部代理不分流程，部分代理和条件代理只取该流程定义key的（条件代理带上条件列表）
     */
    List<BpmAgentPo> findByType(String agentType, String delegatorId, String procDefKey);

}
