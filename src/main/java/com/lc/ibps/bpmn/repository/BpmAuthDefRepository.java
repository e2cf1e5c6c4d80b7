package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmAuthDef;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;

import java.util.List;

/**
 * 流程授权定义仓库接口
 */
public interface BpmAuthDefRepository extends IRepository<String, BpmAuthDefPo, BpmAuthDef> {

    /**
     * 用户被授权的流程定义
     */
    List<BpmAuthDefPo> findByUserIdFilter(String userId, String rightsType);

}
