package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmTaskChange;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;

import java.util.List;
import java.util.Map;

/**
 * 任务转办仓库接口
 */
public interface BpmTaskChangeRepository extends IRepository<String, BpmTaskChangePo, BpmTaskChange> {

    /**
     * 任务某状态的转办记录
     */
    List<BpmTaskChangePo> findByTask(String taskId, String status);

    /**
     * 任务某状态的转办人员，每项有 id（转办人）和 oid（原执行人）
     */
    <V> List<Map<String, V>> findUserByTask(String taskId, String status);

}
