package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmExecSeq;
import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;

import java.util.List;

/**
 * 执行记录顺序仓库接口
 */
public interface BpmExecSeqRepository extends IRepository<String, BpmExecSeqPo, BpmExecSeq> {

    /**
     * 根据目标执行记录ID查找，没有时返回空列表
     */
    List<BpmExecSeqPo> findByTargetExecId(String execId);

    /**
     * 根据来源执行记录ID查找，没有时返回空列表
     */
    List<BpmExecSeqPo> findBySrcProcExecId(String execId);

}
