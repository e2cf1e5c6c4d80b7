package com.lc.ibps.bpmn.repository;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.api.cmd.ProcInstCmd;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmProcExtendDefine;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.domain.BpmInst;
import com.lc.ibps.bpmn.model.statistics.RunningStatVO;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 描述：流程实例 处理接口
 * </pre>
 */
public interface BpmInstRepository extends IRepository<String, BpmInstPo, BpmInst> {

    /**
     * Builds the subject text for a process instance from three inputs: the process definition
     * with its extended settings, the start command and the instance record being created.
     */
    public String getSubject(IBpmProcDefine<IBpmProcExtendDefine> define, ProcInstCmd cmd, BpmInstPo bpmInst);

    /**
     * 根据ID获取流程实例
     *
     * @param instId 流程实例ID
     * @return 流程实例
     */
    public BpmInstPo getByInstId(String instId);

    /**
     * 根据ID获取流程实例
     *
     * @param id 流程实例ID
     * @return 流程实例
     */
    public BpmInstPo getBpmInstById(String id);

    /**
     * 根据ID获取历史流程实例
     *
     * @param id 历史流程实例ID
     * @return 流程实例
     */
    public BpmInstPo getHistoryById(String id);

    /**
     * 根据ID获取历史流程实例
     *
     * @param instId 历史流程实例ID
     * @return 流程实例
     */
    public BpmInstPo getHistoryByInstId(String instId);

    /**
     * 根据发起人查询流程实例
     *
     * @param userId 流程发起人
     * @return 流程实例列表
     */
    public List<BpmInstPo> findByUserId(String userId);

    /**
     * Paged form of findByUserId: returns the instances started by userId, limited to the rows
     * that the given Page selects.
     */
    public List<BpmInstPo> queryByUserId(String userId, Page page);

    /**
     * Filtered form of findByUserId: the QueryFilter carries the extra conditions, sorting and
     * paging applied on top of the userId restriction.
     */
    public List<BpmInstPo> queryByUserId(String userId, QueryFilter queryFilter);

    /**
     * 根据用户Id与用户组Id查询流程实例
     *
     * @param userId     流程发起人
     * @param groupIds   用户组Id列表
     * @return 流程实例列表
     */
    public List<BpmInstPo> findByUserIdGroupList(String userId, List<String> groupIds);

    /**
     * Paged form of findByUserIdGroupList: returns the instances for userId together with the
     * given groupIds, limited to the rows that the given Page selects.
     */
    public List<BpmInstPo> queryByUserIdGroupList(String userId, List<String> groupIds, Page page);

    /**
     * Filtered form of findByUserIdGroupList: the QueryFilter carries the extra conditions,
     * sorting and paging applied on top of the userId and groupIds restriction.
     */
    public List<BpmInstPo> queryByUserIdGroupList(String userId, List<String> groupIds, QueryFilter queryFilter);

    /**
     * 
     * 根据接收用户ID查询流程实例。
     * 
     * @param attendUserId	参与用户ID
     * @return 流程实例
     * 
     */
    public List<BpmInstPo> findByAttendUserId(String attendUserId);

    /**
     * 根据查询条件对象、分页信息对象 查询实例列表
     *
     * @param attendUserId	参与用户ID
     * @param page 分页对象
     * @return 返回实例列表
     */
    public PageList<BpmInstPo> queryByAttendUserId(String attendUserId,Page page);

    /**
     * 根据查询条件对象、排序条件列表 查询实例列表
     *
     * @param attendUserId	参与用户ID
     * @param queryFilter 排序查询过滤器
     * @return 返回实例列表
     */
	public List<BpmInstPo> queryByAttendUserId(String attendUserId, QueryFilter queryFilter);
	
    /**
     * 通过bpmDefKey查找流程实例
     *
     * @param bpmDefKey  流程DefKey
     * @return  历史流程实例，包含相同的所有的bpmDefId
     */
    List<BpmInstPo> findByBpmnDefKey(String bpmDefKey);

	/**
	 * 查询我的请求
	 *
	 * @param createUserId
	 * @param queryFilter 查询过滤器
	 * @return
	 */
	List<BpmInstPo> queryRequest(String createUserId, QueryFilter queryFilter);

	/**
	 * 请求流程列表。
	 *
	 * @param params 格式:{
	 * 			userId:{userId1:nodeId1,userId2:nodeId2},
	 * 			name:"",
	 * 			subject:"",
	 * 			status:1,
	 * 			beginDate:"",
	 * 			endDate:"",
	 * 			pendingByFavorites:false,
	 * 			bpmnDefId:"",
	 * 			category:"",
	 * 			parentId:""
	 * }
	 * @param page 分页对象
	 * @return
	 */
	List<BpmInstPo> queryRequest(final Map<String, String> params, Page page);

	/**
	 * 查询我的完成。
	 *
	 * @param userId
	 * @param queryFilter
	 * @return
	 */
	List<BpmInstPo> queryCompleted(String userId, QueryFilter queryFilter);

	/**
	 * 查询我的草稿。
	 *
	 * @param createUserId
	 * @param queryFilter 查询过滤器
	 * @return
	 */
	List<BpmInstPo> queryDrafts(String createUserId, QueryFilter queryFilter);

	/**
	 * 草稿流程列表。
	 *
	 * @param params 格式:{
	 * 			userId:{userId1:nodeId1,userId2:nodeId2},
	 * 			name:"",
	 * 			subject:"",
	 * 			status:1,
	 * 			beginDate:"",
	 * 			endDate:"",
	 * 			pendingByFavorites:false,
	 * 			bpmnDefId:"",
	 * 			category:"",
	 * 			parentId:""
	 * }
	 * @param page 分页对象
	 * @return
	 */
	List<BpmInstPo> queryDrafts(final Map<String, String> params, Page page);

	/**
	 * 查询我的审批。
	 *
	 * @param userId
	 * @param queryFilter
	 * @return
	 */
	List<BpmInstPo> queryHandled(String userId, QueryFilter queryFilter);

	/**
	 * 已经审批查询列表。
	 *
	 * @param params 格式:{
	 * 			userId:{userId1:nodeId1,userId2:nodeId2},
	 * 			name:"",
	 * 			subject:"",
	 * 			status:1,
	 * 			beginDate:"",
	 * 			endDate:"",
	 * 			pendingByFavorites:false,
	 * 			bpmnDefId:"",
	 * 			category:"",
	 * 			parentId:""
	 * }
	 * @param page 分页对象
	 * @return
	 */
	List<BpmInstPo> queryHandled(final Map<String, String> params, Page page);

	/**
	 * 已经审批和完成的列表。
	 *
	 * @param params 格式:{
	 * 			userId:{userId1:nodeId1,userId2:nodeId2},
	 * 			name:"",
	 * 			subject:"",
	 * 			status:1,
	 * 			beginDate:"",
	 * 			endDate:"",
	 * 			pendingByFavorites:false,
	 * 			bpmnDefId:"",
	 * 			category:"",
	 * 			parentId:""
	 * }
	 * @param page 分页对象
	 * @return
	 */
	List<BpmInstPo> queryCompleted(Map<String, String> params, Page page);

	/**
	 * 根据父流程Id，查询所有已经创建的子流程。
	 *
	 * @param parentId
	 * @param isHis 是否查询运行时与历史的子流程
	 * @return
	 */
	List<BpmInstPo> findByParentId(String parentId, boolean isHis);

	/**
	 * 根据父流程Id，查询所有已经创建的子流程id。
	 *
	 * @param parentId
	 * @param isHis 是否查询运行时与历史的子流程
	 * @return
	 */
	List<String> findIdsByParentId(String parentId, boolean isHis);

	/**
	 * 根据查询过滤器、用户Id查询流程实例列表
	 *
	 * <pre>
	 * 如果queryFilter中有ActInstTaskIdentityLinkM.getAlias()查询条件，说实际意义相当于是待办的查询列表。
	 * </pre>
	 *
	 * @param queryFilter
	 * @param userId
	 * @param needPendingFavorites
	 * @return
	 */
	List<BpmInstPo> query(QueryFilter queryFilter, String userId, boolean needPendingFavorites);

	/**
	 * 查询运行报表的统计数据。
	 *
	 * @param queryFilter
	 * @param userId
	 * @param needPendingFavorites
	 * @return
	 */
	List<RunningStatVO> queryRunningStat(QueryFilter queryFilter, String userId, boolean needPendingFavorites);

	/**
	 * 	判断是否可以删除。
	 *
	 * @param queryFilter
	 * @param userId
	 * @param instIds
	 * @return 如果等于“”时可以删除，否则返回不能删除的原因
	 */
	String cannotDelete(QueryFilter queryFilter, String userId, String... instIds);

	/**
	 * 获取top流目前为同步流程，最顶级流程一定为运行时
	 * @param instId
	 * @return
	 */
	public IBpmProcInst getTopBpmProcInst(String instId) ;

	/**
	 * 获取top流程,若获取不到返回自身
	 * @param bpmProcInst
	 * @return
	 */
	public IBpmProcInst getTopBpmProcInst(IBpmProcInst bpmProcInst) ;

	/**
	 * 根据流程定义Id查询所拥有的流程实例（主要用于查看有无流程实例使用）
	 * @param defId
	 * @return
	 */
	public List<BpmInstPo> findByDefId(String defId);


	/**
	 * 通过BizKey获取历史bpminst
	 * @param bizKey
	 * @return
	 */
	public IBpmProcInst getHistoryByBizKey(String bizKey);

	/**
	 * 根据BizKey获取流程实例
	* @param bizKey 业务键
	* @return 流程实例
	 */
	public IBpmProcInst getInfoByBizKey(String bizKey);

	/**
	 * 查询我的办结。
	 *
	 * @param userId
	 * @param queryFilter
	 * @return
	 */
	public List<BpmInstPo> queryEndHandled(String userId, QueryFilter queryFilter) ;

	/**
	 * 根据定义Key和Biz查询流程实例
	 * @param defKey
	 * @param bizKey
	 * @return
	 */
	public IBpmProcInst getByDefKeyBizKey(String defKey,String bizKey);

	/**
	 * 查询被打回发起人的流程
	 * @param createUserId
	 * @param queryFilter 查询过滤器
	 * @return
	 */
	public List<BpmInstPo> queryRevoke(String createUserId, QueryFilter queryFilter);

	/**
	 * 查询已办的所有流程
	 * @param queryFilter
	 * @return
	 */
	public List<BpmInstPo> queryAllHandled(QueryFilter queryFilter);
}
