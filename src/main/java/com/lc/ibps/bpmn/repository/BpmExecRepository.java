package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.domain.BpmExec;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;

import java.util.List;

/**
 * <pre>
 * 描述：流程执行信息 处理接口
 * </pre>
 */
public interface BpmExecRepository extends IRepository<String, BpmExecPo, BpmExec> {

    /**
     * 根据ID获取执行人员信息
     *
     * @param id 执行ID
     * @return 执行人员列表
     */
    public List<BpmIdentity> findBpmIdentityById(String id);

    /**
     * 根据任务构造流程执行。
     *
     * @param task   任务
     * @param parent 父任务
     * @param parentProcInstId 父流程实例ID
     * @return 流程执行实例
     */
    public BpmExecPo construct(IBpmTask task, BpmExecPo parent, String parentProcInstId);

    /**
     * 根据节点定义和当前任务构造流程执行。
     *
     * @param nodeDef 任务定义
     * @param task    任务
     * @param parent  父流程执行
     * @param parentProcInstId 父流程实例ID
     * @return 流程执行实例
     */
    public BpmExecPo constructByAutoNode(IBpmNodeDefine nodeDef, IBpmTask task, BpmExecPo parent, String parentProcInstId);

    /**
     * 查找用户已经走过的节点Id
     *
     * @param procInstId
     * @param nodeId
     * @param includeSelf  是否包含本节点
     * @return
     */
    public List<String> findBehandNodeIds(String procInstId, String nodeId, boolean includeSelf);

    /**
     * 获取指定流程实例用户creartUserId走过的节点ID
     *
     * @param result     已找到的节点ID
     * @param procInstId
     * @param nodeId
     * @param include    是否包含本节点
     * @return
     */
    public List<String> findBehandNodeIds(List<String> result, String procInstId, String nodeId, boolean include);

    /**
     * 获取指定流程实例用户creartUserId的任务
     *
     * @param procInstId
     * @param nodeId
     * @param includeSelf  是否包含本节点
     * @return
     */
    public List<String> findBehandTaskIds(String procInstId, String nodeId, boolean includeSelf);

    /**
     * 获取指定流程实例用户creartUserId的任务
     *
     * @param result     已找到的任务ID
     * @param procInstId
     * @param nodeId
     * @param include    是否包含本节点
     * @return
     */
    public List<String> findBehandTaskIds(List<String> result, String procInstId, String nodeId, boolean include);

    /**
     * 获取某个用户节点下的执行列表
     *
     * @param procInstId
     * @param nodeId
     * @param includeSelf  是否包含本节点
     * @return
     */
    public List<String> findBehandExecIds(String procInstId, String nodeId, boolean includeSelf);

    /**
     * 查找用户已经走过的节点Id
     *
     * @param taskId
     * @param includeSelf 是否包含本节点
     * @return
     */
    public List<String> findBehandNodeIds(String taskId, boolean includeSelf);

    /**
     * 获取指定流程实例用户creartUserId的任务
     *
     * @param taskId
     * @param includeSelf 是否包含本节点
     * @return
     */
    public List<String> findBehandTaskIds(String taskId, boolean includeSelf);

    /**
     * 获取某个用户节点下的执行列表
     *
     * @param taskId
     * @param includeSelf 是否包含本节点
     * @return
     */
    public List<String> findBehandExecIds(String taskId, boolean includeSelf);

    /**
     * 获取第一个执行信息
     *
     * @param procInstId
     * @param nodeId
     * @param status
     * @return
     */
    public BpmExecPo getFirstByInstNodeStatus(String procInstId, String nodeId, Short status);

    /**
     * 获取某个用户节点下的执行列表
     *
     * @param procInstId
     * @param nodeId
     * @param status
     * @return
     */
    public List<BpmExecPo> findByInstNodeStatus(String procInstId, String nodeId, Short status);

    /**
     * 根据流程实例Id和节点状态得到节点列表。
     *
     * @param procInstId
     * @param status
     * @return
     */
    public List<BpmExecPo> findByInstStatus(String procInstId, Short status);

    /**
     * findByIds 根据执行列表。
     *
     * @param ids
     * @return
     */
    public List<BpmExecPo> findByIds(List<String> ids);

    /**
     * 获取开始的执行信息。
     *
     * @param procInstId
     * @return
     */
    BpmExecPo getInit(String procInstId);

    /**
     * 根据任务获取
     *
     * @param taskId
     * @return
     */
    BpmExecPo getByTaskId(String taskId);

    /**
     * 根据taskId和状态获取执行信息。
     *
     * @param taskId
     * @param status
     * @return
     */
    BpmExecPo getByTaskId(String taskId, Short status);

    /**
     * 根据节点执行信息的父Id，从父节点下开始查找前面的所有节点执行信息。
     *
     * @param procInstId
     * @param nodeId
     * @param status
     * @return
     */
    BpmExecPo getPrevExec(String procInstId, String nodeId, Short status);

    /**
     * 根据节点执行信息的子流程Id，从子流程上前面的所有节点执行信息。
     *
     * @param procInstId
     * @param nodeId
     * @param status
     * @return
     */
    BpmExecPo getPrevProcExec(String procInstId, String nodeId, Short status);

    /**
     * 根据父inst节点执行信息的父Id，从父节点下开始查找前面的所有节点执行信息。
     *
     * @param taskId
     * @param status
     * @return
     */
    BpmExecPo getPrevExec(String taskId, Short status);

    /**
     * 根据父inst的节点执行信息，从子流程上前面的所有节点执行信息。
     *
     * @param taskId
     * @param status
     * @return
     */
    BpmExecPo getPrevProcExec(String taskId, Short status);

    /**
     * 根据父执行列表
     *
     * @param parentId
     * @return 返回执行列表
     */
    List<BpmExecPo> findByPId(String parentId);

    /**
     * 根据流程实例Id和状态Normal查找节点。
     *
     * @param procInstId
     * @return
     */
    BpmExecPo getByProcInstIdNotZero(String procInstId);

    /**
     * 根据流程实例Id判断是否存在状态为Zero的节点。
     *
     * @param procInstId
     * @return
     */
    boolean hasByProcInstIdZero(String procInstId);
}
