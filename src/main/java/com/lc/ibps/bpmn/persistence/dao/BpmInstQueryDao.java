package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.model.statistics.RunningStatVO;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

import java.util.List;
import java.util.Map;

/**
 * <pre> 
 * 描述：流程实例表 DAO接口
 * </pre>
 */
public interface BpmInstQueryDao extends IQueryDao<String, BpmInstPo> {

	/**
	 * 根据id获取历史数据
	 * @param id
	 * @return
	 */
	BpmInstPo getHistoryById(String id);

	/**
	 * 根据流程实例id获取历史数据
	 * @param instId
	 * @return
	 */
	BpmInstPo getHistoryByInstId(String instId);
	
	/**
	 * 查看流程实例
	 * @param instId
	 * @return
	 */
	BpmInstPo getByInstId(String instId);
	
	/**
	 * 根据用户ID查询当前用户草稿
	 * 包括发起人的流程实例和代理人的流程实例
	 * @param userId
	 * @return
	 */
	List<BpmInstPo> findByUserId(String userId);
	
	/**
	 * 根据用户ID查询当前用户草稿
	 * 包括发起人的流程实例和代理人的流程实例
	 * @param userId
	 * @param page
	 * @return
	 */
	PageList<BpmInstPo> queryByUserId(String userId, Page page);
	
	/**
	 * 根据用户ID查询当前用户草稿
	 * 包括发起人的流程实例和代理人的流程实例
	 * @param userId
	 * @param filter
	 * @return
	 */
	List<BpmInstPo> queryByUserId(String userId, QueryFilter filter);
	
	/**
	 * 根据用户和用户组查询流程实例
	 * @param userId	用户ID
	 * @param groupList	用户组ID
	 * @return
	 */
	List<BpmInstPo> findByUserIdGroupList(String userId, List<String> groupList);
	
	/**
	 * 根据用户和用户组查询流程实例
	 * @param userId		用户ID
	 * @param groupList		用户组ID
	 * @param page			分页
	 * @return
	 */
	List<BpmInstPo> queryByUserIdGroupList(String userId, List<String> groupList, Page page);
	
	/**
	 * 根据用户和用户组查询流程实例
	 * @param userId		用户ID
	 * @param groupList		用户组ID
	 * @param filter		查询参数
	 * @return
	 */
	List<BpmInstPo> queryByUserIdGroupList(String userId, List<String> groupList, QueryFilter filter);
	
	/**
	 * 根据用户ID查询我参与的sql
	 * 包括发起人的流程实例和代理人的流程实例
	 * @param userId
	 * @return
	 */
	List<BpmInstPo> findByAttendUserId(String userId);
	
	/**
	 * 根据用户ID查询我参与的sql
	 * 包括发起人的流程实例和代理人的流程实例
	 * @param userId
	 * @param page
	 * @return
	 */
	List<BpmInstPo> queryByAttendUserId(String userId, Page page);
	
	/**
	 * 根据流程ID集合获取所有流程实例ID集合
	 * @param ids	流程ID集合
	 * @return
	 */
	List<String> findInstIdsByIds(List<String> ids);
	
	/**
	 * 根据BPMN的定义KEY查询实例信息
	 * @param bpmnDefKey
	 * @return
	 */
	List<BpmInstPo> findByBpmnDefKey(String bpmnDefKey);
	
	/**
	 * 根据用户ID查询我参与的sql
	 * 包括发起人的流程实例和代理人的流程实例
	 * @param userId
	 * @param filter
	 * @return
	 */
	List<BpmInstPo> queryByAttendUserId(String userId, QueryFilter filter);
	
	/**
	 * 根据用户ID查询我发起的流程实例
	 * 包括当前用户的草稿
	 * @param userId
	 * @param filter
	 * @return
	 */
	List<BpmInstPo> queryRequest(String userId, QueryFilter filter);
	
	/**
	 * Map-and-Page form of the "my started" query. The map keys are read by the mapped query, not
	 * by this interface.
	 */
	List<BpmInstPo> queryRequest(Map<String, String> map, Page page);

	/**
	 * 查询当先用户已结束的流程实例，用于我发起的查询。根据实例结束时间排序
	 * @param userId
	 * @param filter
	 * @return
	 */
	List<BpmInstPo> queryCompleted(String userId, QueryFilter filter);
	
	/**
	 * 草稿查询
	 * @param map
	 * @param page
	 * @return
	 */
	List<BpmInstPo> queryDrafts(Map<String, String> map, Page page);

	/**
	 * 查询流程草稿
	 * @param userId
	 * @param filter
	 * @return
	 */
	List<BpmInstPo> queryDrafts(String userId, QueryFilter filter);
	
	/**
	 * 根据用户ID查询已经处理的流程实例
	 * @param userId
	 * @param filter
	 * @return
	 */
	List<BpmInstPo> queryHandled(String userId, QueryFilter filter);

	
	/**
	 * Map-and-Page form of queryHandled(String, QueryFilter). It returns instances already handled
	 * by a user, and the map carries the filter values used by the mapped query.
	 */
	List<BpmInstPo> queryHandled(Map<String, String> map, Page page);
	
	/**
	 * 流程实例管理查看已办理的流程
	 * <p>主要在于过滤发起人和超级管理员</p>
	 * @param userId
	 * @return
	 */
	List<BpmInstPo> findCompleted(String userId);
	
	/**
	 * 流程实例管理查看已办理的流程
	 * <p>主要在于过滤发起人和超级管理员</p>
	 * @param map
	 * @param page
	 * @return
	 */
	List<BpmInstPo> queryCompleted(Map<String, String> map, Page page);
	
	/**
	 * 查询所有正式流程定义
	 * @param defKey
	 * @param formalDefKey
	 * @return
	 */
	List<BpmInstPo> findByDefKeyFormal(String defKey, String formalDefKey);
	
	/**
	 * 根据父节点Id获取拓展流程实例
	 * @param id
	 * @return
	 */
	List<BpmInstPo> findByParentId(String id);
	
	/**
	 * 根据实例定义Id获取实例数据
	 * @param id
	 * @return
	 */
	List<BpmInstPo> findByDefId(String id);

	/**
	 * 根据业务键值获取流程实例
	 * @param bizKey
	 * @return
	 */
	public BpmInstPo getInfoByBizKey(String bizKey);
	
	/**
	 * 获取历史的流程实例
	 * @param bizKey
	 * @return
	 */
	public BpmInstPo getHistoryByBizKey(String bizKey);
	
	/**
	 * 代理查询
	 * 流程实例三种情况：1.流程进行中。2.流程结束。3.流程作废。
	 * 可以归为流程结束的范围中
	 * @param userId
	 * @param filter
	 * @return
	 */
	List<BpmInstPo> queryEndHandled(String userId, QueryFilter filter);
	
	/**
	 * 运行中流程统计
	 * @param filter
	 * @return
	 */
	List<RunningStatVO> queryRunningStat(QueryFilter filter);

	/**
	 * 根据流程定义key和实例唯一标识查询流程实例
	 * @param defKey
	 * @param bizKey
	 * @return
	 */
	IBpmProcInst getByDefKeyBizKey(String defKey, String bizKey);

	/**
	 * 根据userId 查询撤销的流程实例
	 * @param userId
	 * @param filter
	 * @return
	 */
	List<BpmInstPo> queryRevoke(String userId, QueryFilter filter);
	
	/**
	 * 查询所有已办的可运行流程实例
	 * @param filter
	 * @return
	 */
	List<BpmInstPo> queryAllHandled(QueryFilter filter);
}
