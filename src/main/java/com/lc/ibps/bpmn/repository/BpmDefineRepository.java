package com.lc.ibps.bpmn.repository;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.FieldRelation;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.query.BpmDefFieldSorts;
import com.lc.ibps.bpmn.persistence.query.BpmDefQueryFields;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 描述：流程定义 处理接口
 * </pre>
 */
public interface BpmDefineRepository extends IRepository<String, BpmDefinePo, BpmDefine> {

    /**
     * 根据ID获取流程定义
     *
     * @param defId     流程定义ID    
     * @param isDeleted 是否已经被删除
     * @return 流程定义
     */
    public BpmDefinePo get(String defId, boolean isDeleted);

    /**
     * 根据key获取流程定义
     *
     * @param defKey 流程定义key
     * @return 流程定义
     */
    public BpmDefinePo getByDefKey(String defKey);

    /**
     * 根据流程key、流程节点ID、父流程ID获取子流程。
     *
     * @param defKey   流程定义key
     * @param nodeId   流程节点ID
     * @param parentId 父流程ID
     * @return 子流程定义
     */
    public BpmDefinePo getCallActivity(String defKey, String nodeId, String parentId);

    /**
     * 根据父流程ID查询所拥有的子流程
     *
     * @param parentId
     * @return List<BpmDefinePo>
     */
    public List<BpmDefinePo> findCallActivity(String parentId);

    /**
     * 根据defId获取流程定义。
     *
     * @param defId 流程定义ID
     * @return 流程定义
     */
    public BpmDefinePo getByDefId(String defId);

    /**
     * 根据key获取流程定义。
     *
     * @param defKey    流程定义key
     * @param isDeleted 是否已经被删除
     * @return 流程定义
     */
    public BpmDefinePo getByDefKey(String defKey, boolean isDeleted);

    /**
     * 根据流程定义Id获取流程定义。
     *
     * @param defId     流程定义Id
     * @param isDeleted 是否已经被删除
     * @return 流程定义
     */
    public BpmDefinePo getByDefId(String defId, boolean isDeleted);

    /**
     * 说明：根据bpmn定义ID获取流程定义ID。
     *
     * @param bpmnDefId bpmn定义ID
     * @return String 流程定义Id
     */
    public String getDefIdByBpmnDefId(String bpmnDefId);

    /**
     * 说明：根据bpmn定义ID获取流程定义。
     *
     * @param bpmnDefId bpmn定义ID
     * @return BpmDefinePo流程定义对象
     */
    public BpmDefinePo getByBpmnDefId(String bpmnDefId);

    /**
     * 根据流程DefKey查找所有版本的流程
     *
     * @param defKey
     * @return
     */
    public List<BpmDefinePo> findByDefKey(String defKey);

    /**
     * 根据创建人查询流程定义。
     *
     * @param creatorId CreatorId
     * @return List<BpmDefinePo>
     */
    public List<BpmDefinePo> findByCreatorId(String creatorId);

    /**
     * 根据流程定义key,获取历史版本的流程定义
     *
     * @param defKey
     * @return
     */
    public List<BpmDefinePo> findHisByDefKey(String defKey);

    /**
     * 根据defKey，获取最大的版本号。
     *
     * @param defKey 流程定义key
     * @return 最大版本号
     */
    public Integer getMaxVersion(String defKey);

    /**
     * 根据查询条件对象,分页信息对象  查询定义列表
     *
     * @param queryFields 查询流程字段
     * @param fieldRel    条件间的关系
     * @param page        分页
     * @return List<BpmDefinePo>
     */
    public List<BpmDefinePo> query(BpmDefQueryFields queryFields, FieldRelation fieldRel, Page page);

    /**
     * 根据查询条件对象,排序条件列表  查询定义列表
     *
     * @param queryFields 查询流程字段
     * @param fieldRel    条件间的关系
     * @param sorts       排序条件列表
     * @return List<BpmDefinePo>
     */
    public List<BpmDefinePo> find(BpmDefQueryFields queryFields, FieldRelation fieldRel, BpmDefFieldSorts sorts);

    /**
     * 根据查询过滤器和用户ID获取流程定义列表。
     *
     * @param queryFilter
     * @param userId
     * @param needPendingFavorites
     * @return
     */

    List<BpmDefinePo> query(QueryFilter queryFilter, String userId, boolean needPendingFavorites);

    /**
     * 根据查询过滤器和用户ID获取流程定义列表，支持收藏的查询
     *
     * @param queryFilter
     * @param userId
     * @param pendingByFavorites
     * @return List<BpmDefinePo>
     */
    List<BpmDefinePo> queryByFavorites(QueryFilter queryFilter, String userId, boolean pendingByFavorites);

    /**
     * 加载流程的收藏状态。
     *
     * @param defs
     * @param userId
     */
    void loadFavorites(List<BpmDefinePo> defs, String userId);

    /**
     * 	判断是否可以删除。
     *
     * @param queryFilter
     * @param userId
     * @param defIds
     * @return
     */
    String cannotDelete(QueryFilter queryFilter, String userId, String... defIds);

    /**
     * Overload of the check above that takes an extra checkCreator flag and returns nothing, so
     * the caller gets no reason string back. A Boolean third argument selects this overload and a
     * String selects the one above. With no ids given, defIds arrives as an empty array, not null.
     */
    public void cannotDelete(QueryFilter queryFilter, String userId, Boolean checkCreator,String... defIds);

    /**
     * 根据部署ID获取定义。
     *
     * @param deployId  部署ID
     * @return BpmDefinePo
     */
    public BpmDefinePo getByBpmnDeployId(String deployId);

    /**
     * 根据流程定义ID和对象ID,或流程定义key和对象id,查询列表
     *
     * @param map
     * @return List<BpmDefinePo>
     */
    List<BpmDefinePo> findByMap(Map<String, Object> map);

    /**
     *  导出流程级别配置和节点级别配置。
     *
     * @param defIds    流程ID列表
     * @param conditionFileName  按条件导出时生成的文件名称
     */
    void export(List<String> defIds, String conditionFileName);

    /**
     * 根据流程定义获取流程配置。
     *
     * @param def 流程定义
     * @param dataFormat    导出为xml或者json的格式
     * @return JSON/XML String
     */
    String load(final BpmDefinePo def, final DataFormat dataFormat);

    /**
     * odb反解析。
     *
     * @param defSetting    配置字符串
     * @param dataFormat    xml/json
     * @return BpmDefinePo
     */
    public BpmDefinePo parse(String defSetting, DataFormat dataFormat);

    /**
     * 根据流程key获取流程定义。
     *
     * @param defKey        流程定义key
     * @param activatedOnly 是否仅查询活动版本
     * @return List<BpmDefinePo>
     */
    List<BpmDefinePo> queryDef(String defKey, final boolean activatedOnly);

    /**
     * <pre>
     * 例子
     *          Map&lt;String, Object> vars = this.bpmProcService.operationJudgment("5441", "ask");
     *
     *          System.out.println(BeanUtils.cutting(vars, ",", "error"));
     * </pre>
     * <p>
     * 判断操作是否可用。
     *
     * @param nodeId    当前任务节点ID
     * @param operation 需要判断是否是否可用的操作，目前支持的类型有：
     *                  <ul>
     *                   <li>agree 同意</li>
     *                   <li>reject 反对</li>
     *                   <li>past 传阅</li>
     *                   <li>urge 催办</li>
     *                   <li>cancel 取消</li>
     *                   <li>rollBack 移交</li>
     *                   <li>addNode 运行时加减节点</li>
     *                   <li>save 保存</li>
     *                   <li>draft 草稿</li>
     *                   <li>start 直接启动实例</li>
     *                   <li>jump 运行时跳转</li>
     *                   <li>routerStart 流程路由启动实例</li>
     *                   <li>rollBack 任务回退</li>
     *                   <li>rollBackToStart 任务退回发起人</li>
     *                  </ul>
     * @return true 可用，false 不可用，display 显示于页面的值（字符串），error 不可操作时的错误信息
     */
    Map<String, Object> operationJudgment(String nodeId, String operation);

    /**
     * 根据业务实体 boCoded 获取最新的和启用的BpmDefine
     *  boCodes 业务对象编码
     *  @Return 业务实体
     */
    public List<BpmDefinePo> findByBoCodes(String... boCodes);

}
