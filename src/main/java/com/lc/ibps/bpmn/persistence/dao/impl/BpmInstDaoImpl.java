/*
 * Forwards process instance lookups, status and flag updates and history writes to named MyBatis
 * statements. Lists for a user come in up to three forms: a find with no paging, a query with a
 * Page, and a query with a QueryFilter that the private user helper wraps together with the user
 * id. Map-based overloads copy the caller's map through the private map helper and use statements
 * whose keys end in Map. The methods that take an id list return before any statement runs when
 * the list is empty.
 */
package com.lc.ibps.bpmn.persistence.dao.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.RowBounds;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.model.statistics.RunningStatVO;
import com.lc.ibps.bpmn.persistence.dao.BpmInstDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.query.ParamQueryFilter;

/**
 * <pre>
 * 描述：流程实例表 DAO实现
 * instId 为引擎的流程实例ID（BPMN_INST_ID_），id 为流程实例的ID。
 * 按用户的查询：用户发起的（queryRequest、queryDrafts、queryRevoke），有待办任务的（ByUserIdGroupList），
 * 参与的（ByAttendUserId），已办的（queryHandled 运行中、queryEndHandled 已结束、findCompleted 全部）。
 * </pre>
 */
@Repository
public class BpmInstDaoImpl extends MyBatisDao<String, BpmInstPo> implements BpmInstDao, BpmInstQueryDao {

	/** 撤回、驳回到发起人的实例状态 */
	private static final List<String> REVOKE_STATUSES = Arrays.asList(ActionType.REVOKE.getKey(), NodeStatus.REJECT_TO_START.getKey());

	@Override
	public void createHistory(BpmInstPo bpmInst) {
		// The whole PO is the parameter, so the mapped statement reads whichever properties it
		// needs; it runs through updateByKey rather than the inherited create.
		updateByKey("createHistory", bpmInst);
	}

	@Override
	public void updateHistory(BpmInstPo bpmInst) {
		updateByKey("updateHistory", bpmInst);
	}

	@Override
	public void updateStatusById(String id, String status) {
		updateByKey("updateStatusById", b().a("id", id).a("status", status).p());
	}

	@Override
	public void updateStatusByInstId(String instId, String status) {
		updateByKey("updateStatusByInstId", b().a("instId", instId).a("status", status).p());
	}

	@Override
	public void updateForbiddenByDefKey(String defKey, Integer forbidden) {
		updateByKey("updateForbiddenByDefKey", b().a("defKey", defKey).a("forbidden", forbidden).p());
	}

	@Override
	public void updateForbiddenByInstId(String instId, Integer forbidden) {
		updateByKey("updateForbiddenByInstId", b().a("instId", instId).a("forbidden", forbidden).p());
	}

	@Override
	public void updateTypeIdByDefId(String typeId, List<String> defIds) {
		// When BeanUtils.isEmpty reports defIds empty, no statement runs and typeId is not written
		// anywhere; BpmInstHisDaoImpl and BpmTaskDaoImpl guard their own updateTypeIdByDefId the
		// same way.
		if (BeanUtils.isEmpty(defIds)) {
			return;
		}
		updateByKey("updateTypeIdByDefId", b().a("typeId", typeId).a("defIds", defIds).p());
	}

	/** The filter may carry favoritesUserId (only that user's favorite definitions). */
	@Override
	public List<BpmInstPo> query(QueryFilter filter) {
		// ParamQueryFilter.of turns the filter into the statement parameter; queryRunningStat and
		// queryAllHandled build theirs the same way.
		return findByKey("query", ParamQueryFilter.of(filter));
	}

	@Override
	public BpmInstPo getHistoryById(String id) {
		return getByKey("getHistoryById", id);
	}

	@Override
	public BpmInstPo getHistoryByInstId(String instId) {
		return getByKey("getHistoryByInstId", instId);
	}

	@Override
	public BpmInstPo getByInstId(String instId) {
		return getByKey("getByInstId", instId);
	}

	@Override
	public List<BpmInstPo> findByUserId(String userId) {
		// Passes null for the filter, unlike the QueryFilter overloads that share the user helper.
		return findByKey("findByUserId", user(userId, null));
	}

	@Override
	public PageList<BpmInstPo> queryByUserId(String userId, Page page) {
		// This overload uses the same queryByUserId statement as the QueryFilter overload, but
		// hands the Page to findByKey separately and wraps the result in a PageList; the Page
		// overloads for group lists and attend users return the plain list instead.
		return new PageList<BpmInstPo>(findByKey("queryByUserId", user(userId, null), page));
	}

	@Override
	public List<BpmInstPo> queryByUserId(String userId, QueryFilter filter) {
		return findByKey("queryByUserId", user(userId, filter));
	}

	@Override
	public List<BpmInstPo> findByUserIdGroupList(String userId, List<String> groupList) {
		return findByKey("findByUserIdGroupList", user(userId, null).a("groupList", groupList));
	}

	@Override
	public List<BpmInstPo> queryByUserIdGroupList(String userId, List<String> groupList, Page page) {
		return findByKey("queryByUserIdGroupList", user(userId, null).a("groupList", groupList), page);
	}

	@Override
	public List<BpmInstPo> queryByUserIdGroupList(String userId, List<String> groupList, QueryFilter filter) {
		return findByKey("queryByUserIdGroupList", user(userId, filter).a("groupList", groupList));
	}

	@Override
	public List<BpmInstPo> findByAttendUserId(String userId) {
		return findByKey("findByAttendUserId", user(userId, null));
	}

	@Override
	public List<BpmInstPo> queryByAttendUserId(String userId, Page page) {
		return findByKey("queryByAttendUserId", user(userId, null), page);
	}

	@Override
	public List<BpmInstPo> queryByAttendUserId(String userId, QueryFilter filter) {
		return findByKey("queryByAttendUserId", user(userId, filter));
	}

	@Override
	public List<String> findInstIdsByIds(List<String> ids) {
		// An empty id list yields Collections.emptyList(), which cannot be modified, without a
		// query.
		if (BeanUtils.isEmpty(ids)) {
			return Collections.emptyList();
		}
		// The id list itself is the parameter, and selectList returns strings rather than POs.
		return sqlSessionTemplate.selectList(sql("findInstIdsByIds"), ids);
	}

	@Override
	public List<BpmInstPo> findByBpmnDefKey(String bpmnDefKey) {
		return findByKey("findByBpmnDefKey", bpmnDefKey);
	}

	@Override
	public List<BpmInstPo> queryRequest(String userId, QueryFilter filter) {
		return findByKey("queryRequest", user(userId, filter));
	}

	@Override
	public List<BpmInstPo> queryRequest(Map<String, String> map, Page page) {
		// Map overloads run the statement whose key ends in Map rather than the QueryFilter
		// statement of the same method name, and are paged by the Page argument.
		return findByKey("queryRequestMap", map(map), page);
	}

	@Override
	public List<BpmInstPo> queryCompleted(String userId, QueryFilter filter) {
		return findByKey("queryCompleted", user(userId, filter));
	}

	@Override
	public List<BpmInstPo> queryDrafts(Map<String, String> map, Page page) {
		return findByKey("queryDraftsMap", map(map), page);
	}

	@Override
	public List<BpmInstPo> queryDrafts(String userId, QueryFilter filter) {
		return findByKey("queryDrafts", user(userId, filter));
	}

	@Override
	public List<BpmInstPo> queryHandled(String userId, QueryFilter filter) {
		return findByKey("queryHandled", user(userId, filter));
	}

	@Override
	public List<BpmInstPo> queryHandled(Map<String, String> map, Page page) {
		return findByKey("queryHandledMap", map(map), page);
	}

	@Override
	public List<BpmInstPo> findCompleted(String userId) {
		return findByKey("findCompleted", user(userId, null));
	}

	@Override
	public List<BpmInstPo> queryCompleted(Map<String, String> map, Page page) {
		return findByKey("queryCompletedMap", map(map), page);
	}

	@Override
	public List<BpmInstPo> findByDefKeyFormal(String defKey, String formalDefKey) {
		return findByKey("findByDefKeyFormal", b().a("defKey", defKey).a("formalDefKey", formalDefKey).p());
	}

	@Override
	public List<BpmInstPo> findByParentId(String id) {
		return findByKey("findByParentId", id);
	}

	@Override
	public List<BpmInstPo> findByDefId(String id) {
		return findByKey("findByDefId", id);
	}

	@Override
	public BpmInstPo getInfoByBizKey(String bizKey) {
		return getByKey("getInfoByBizKey", bizKey);
	}

	@Override
	public BpmInstPo getHistoryByBizKey(String bizKey) {
		return getByKey("getHistoryByBizKey", bizKey);
	}

	@Override
	public List<BpmInstPo> queryEndHandled(String userId, QueryFilter filter) {
		return findByKey("queryEndHandled", user(userId, filter));
	}

	/** The filter may carry favoritesUserId (only that user's favorite definitions). */
	@Override
	public List<RunningStatVO> queryRunningStat(QueryFilter filter) {
		// The Page is read back from the wrapped filter; when there is none, every matching row
		// comes back.
		ParamQueryFilter params = ParamQueryFilter.of(filter);
		Page page = params.getPage();
		if (page == null) {
			return sqlSessionTemplate.selectList(sql("queryRunningStat"), params);
		}
		// RowBounds skips getOffset() rows and returns at most getLimit(); with offset 20 and
		// limit 10 that is rows 21 to 30 of the result.
		return sqlSessionTemplate.selectList(sql("queryRunningStat"), params, new RowBounds(page.getOffset(), page.getLimit()));
	}

	@Override
	public IBpmProcInst getByDefKeyBizKey(String defKey, String bizKey) {
		return getByKey("getByDefKeyBizKey", b().a("defKey", defKey).a("bizKey", bizKey).p());
	}

	@Override
	public List<BpmInstPo> queryRevoke(String userId, QueryFilter filter) {
		// REVOKE_STATUSES holds two keys, the revoke action key and the reject-to-start node
		// status key, and goes in as revokeStatuses next to the user id and filter.
		return findByKey("queryRevoke", user(userId, filter).a("revokeStatuses", REVOKE_STATUSES));
	}

	@Override
	public List<BpmInstPo> queryAllHandled(QueryFilter filter) {
		return findByKey("queryAllHandled", ParamQueryFilter.of(filter));
	}

	/** The user and the filter's conditions and page as the statement's parameter. */
	private ParamQueryFilter user(String userId, QueryFilter filter) {
		// Each method taking a userId builds its parameter here; those without a filter pass null,
		// and the group list or revoke statuses are added onto the returned object.
		return ParamQueryFilter.of(filter).a("userId", userId);
	}

	/** A copy of the caller's map (keys userId, name, subject, status, beginDate, endDate, pendingByFavorites, bpmnDefId, category, parentId). */
	private Map<String, Object> map(Map<String, String> map) {
		// A fresh HashMap each call, so the caller's map is never itself the parameter object; a
		// null map gives an empty parameter map rather than a failure.
		Map<String, Object> params = new HashMap<String, Object>();
		if (map != null) {
			params.putAll(map);
		}
		return params;
	}
}
