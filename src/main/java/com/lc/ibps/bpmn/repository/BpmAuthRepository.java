package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmAuth;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;

/**
 * 流程授权仓库接口
 */
public interface BpmAuthRepository extends IRepository<String, BpmAuthPo, BpmAuth> {

}
