package com.lc.ibps.bpmn.repository.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.api.cmd.ProcInstCmd;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmProcExtendDefine;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.domain.BpmInst;
import com.lc.ibps.bpmn.model.statistics.RunningStatVO;
import com.lc.ibps.bpmn.persistence.dao.BpmInstQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.query.ParamQueryFilter;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

/**
 * <pre>
 * 描述：流程实例 仓库实现
 * 实例 id 为流程实例的ID，instId 为引擎的流程实例ID；顶级实例的父实例ID为空或 0。
 * </pre>
 */
@Repository
public class BpmInstRepositoryImpl extends AbstractRepository<String, BpmInstPo, BpmInst> implements BpmInstRepository {

	@Resource
	private BpmInstQueryDao bpmInstQueryDao;
	@Resource
	private IPartyUserService partyUserService;

	@Override
	public BpmInst newInstance() {
		return newInstance(new BpmInstPo());
	}

	@Override
	public BpmInst newInstance(BpmInstPo po) {
		BpmInst bean = AppUtil.getBean(BpmInst.class);
		bean.setData(po);
		return bean;
	}

	@Override
	protected IQueryDao<String, BpmInstPo> getQueryDao() {
		return bpmInstQueryDao;
	}

	/** The command's subject, else "definition name-starter's name-start time". */
	@Override
	public String getSubject(IBpmProcDefine<IBpmProcExtendDefine> define, ProcInstCmd cmd, BpmInstPo bpmInst) {
		// A non-empty subject from the command always wins over the generated one.
		if (StringUtil.isNotEmpty(cmd.getSubject())) {
			return cmd.getSubject();
		}
		// When the starter cannot be found, the raw creator id stands in for the full name. The
		// result reads "definition name-starter-formatted create time".
		User user = partyUserService.getById(bpmInst.getCreateBy());
		return define.getProcDefineName() + "-" + (user == null ? bpmInst.getCreateBy() : user.getFullname()) + "-"
				+ DateFormatUtil.formatDate(bpmInst.getCreateTime());
	}

	/** By the engine's instance id. */
	@Override
	public BpmInstPo getByInstId(String instId) {
		return bpmInstQueryDao.getByInstId(instId);
	}

	@Override
	public BpmInstPo getBpmInstById(String id) {
		return bpmInstQueryDao.get(id);
	}

	@Override
	public BpmInstPo getHistoryById(String id) {
		return bpmInstQueryDao.getHistoryById(id);
	}

	/** By the engine's instance id. */
	@Override
	public BpmInstPo getHistoryByInstId(String instId) {
		return bpmInstQueryDao.getHistoryByInstId(instId);
	}

	@Override
	public List<BpmInstPo> findByUserId(String userId) {
		return bpmInstQueryDao.findByUserId(userId);
	}

	@Override
	public List<BpmInstPo> queryByUserId(String userId, Page page) {
		return bpmInstQueryDao.queryByUserId(userId, page);
	}

	@Override
	public List<BpmInstPo> queryByUserId(String userId, QueryFilter queryFilter) {
		return bpmInstQueryDao.queryByUserId(userId, queryFilter);
	}

	/** Running instances with a task that waits for the user or one of the groups. */
	@Override
	public List<BpmInstPo> findByUserIdGroupList(String userId, List<String> groupIds) {
		return bpmInstQueryDao.findByUserIdGroupList(userId, groupIds);
	}

	@Override
	public List<BpmInstPo> queryByUserIdGroupList(String userId, List<String> groupIds, Page page) {
		return bpmInstQueryDao.queryByUserIdGroupList(userId, groupIds, page);
	}

	@Override
	public List<BpmInstPo> queryByUserIdGroupList(String userId, List<String> groupIds, QueryFilter queryFilter) {
		return bpmInstQueryDao.queryByUserIdGroupList(userId, groupIds, queryFilter);
	}

	/** Running instances (not drafts) the user started or handled an approval of. */
	@Override
	public List<BpmInstPo> findByAttendUserId(String attendUserId) {
		return bpmInstQueryDao.findByAttendUserId(attendUserId);
	}

	@Override
	public PageList<BpmInstPo> queryByAttendUserId(String attendUserId, Page page) {
		// Wraps the dao result in a PageList for the caller.
		return new PageList<BpmInstPo>(bpmInstQueryDao.queryByAttendUserId(attendUserId, page));
	}

	@Override
	public List<BpmInstPo> queryByAttendUserId(String attendUserId, QueryFilter queryFilter) {
		return bpmInstQueryDao.queryByAttendUserId(attendUserId, queryFilter);
	}

	@Override
	public List<BpmInstPo> findByBpmnDefKey(String bpmDefKey) {
		return bpmInstQueryDao.findByBpmnDefKey(bpmDefKey);
	}

	/** Instances the user started that are not archived, drafts included. */
	@Override
	public List<BpmInstPo> queryRequest(String createUserId, QueryFilter queryFilter) {
		return bpmInstQueryDao.queryRequest(createUserId, queryFilter);
	}

	@Override
	public List<BpmInstPo> queryRequest(Map<String, String> params, Page page) {
		return bpmInstQueryDao.queryRequest(params, page);
	}

	/** Ended instances the user started, the last ended first. */
	@Override
	public List<BpmInstPo> queryCompleted(String userId, QueryFilter queryFilter) {
		return bpmInstQueryDao.queryCompleted(userId, queryFilter);
	}

	@Override
	public List<BpmInstPo> queryDrafts(String createUserId, QueryFilter queryFilter) {
		return bpmInstQueryDao.queryDrafts(createUserId, queryFilter);
	}

	@Override
	public List<BpmInstPo> queryDrafts(Map<String, String> params, Page page) {
		return bpmInstQueryDao.queryDrafts(params, page);
	}

	/** Running instances the user handled an approval of. */
	@Override
	public List<BpmInstPo> queryHandled(String userId, QueryFilter queryFilter) {
		return bpmInstQueryDao.queryHandled(userId, queryFilter);
	}

	@Override
	public List<BpmInstPo> queryHandled(Map<String, String> params, Page page) {
		return bpmInstQueryDao.queryHandled(params, page);
	}

	/** Running and ended instances the user handled an approval of. */
	@Override
	public List<BpmInstPo> queryCompleted(Map<String, String> params, Page page) {
		return bpmInstQueryDao.queryCompleted(params, page);
	}

	/** The direct sub-process instances; with isHis also the archived ones. */
	@Override
	public List<BpmInstPo> findByParentId(String parentId, boolean isHis) {
		// Copied into a new list so that adding the archived rows never changes the list the dao
		// returned.
		List<BpmInstPo> result = new ArrayList<BpmInstPo>(bpmInstQueryDao.findByParentId(parentId));
		if (isHis) {
			// Archived children come from a separate named statement, so each child appears once
			// per table it is found in.
			result.addAll(bpmInstQueryDao.findByKey("findHistoryByParentId", parentId));
		}
		return result;
	}

	/**
	 * The instance itself first, then the ids of all instances below it (children, their children...); with isHis
	 * also the archived ones. Every caller treats the whole tree (ends it, archives it), so the parent is included.
	 */
	@Override
	public List<String> findIdsByParentId(String parentId, boolean isHis) {
		List<String> ids = new ArrayList<String>();
		// An empty id yields an empty list, not a list holding the empty id.
		if (StringUtil.isEmpty(parentId)) {
			return ids;
		}
		ids.add(parentId);
		// Breadth-first walk over a list that grows while it is read; each id is expanded exactly
		// once. For example, A with children B and C, and B with child D, gives [A, B, C, D].
		for (int i = 0; i < ids.size(); i++) {
			for (BpmInstPo child : findByParentId(ids.get(i), isHis)) {
				// Skipping known ids keeps a cycle, or a row found both running and archived, from
				// being added twice or looping forever.
				if (!ids.contains(child.getId())) {
					ids.add(child.getId());
				}
			}
		}
		return ids;
	}

	/** With needPendingFavorites, only the instances of the user's favorite definitions. */
	@Override
	public List<BpmInstPo> query(QueryFilter queryFilter, String userId, boolean needPendingFavorites) {
		return bpmInstQueryDao.query(favorites(queryFilter, userId, needPendingFavorites));
	}

	/** Running instances per definition key; with needPendingFavorites only the user's favorite definitions. */
	@Override
	public List<RunningStatVO> queryRunningStat(QueryFilter queryFilter, String userId, boolean needPendingFavorites) {
		return bpmInstQueryDao.queryRunningStat(favorites(queryFilter, userId, needPendingFavorites));
	}

	/**
	 * An instance can be deleted when it is a running (not archived) top instance, it is among the instances the
	 * filter selects (when the filter has conditions), and the user (when given) started it or is a super user.
	 * Returns "" when all can be deleted, else the reasons, separated by "；".
	 */
	@Override
	public String cannotDelete(QueryFilter queryFilter, String userId, String... instIds) {
		List<String> reasons = new ArrayList<String>();
		// No ids means nothing is blocked, so the empty string signals that all can be deleted.
		if (BeanUtils.isEmpty(instIds)) {
			return "";
		}
		// A filter without conditions selects everything, so the scope check runs only when
		// conditions exist.
		boolean scoped = queryFilter != null && BeanUtils.isNotEmpty(queryFilter.getFilters());
		// The user is looked up once for all ids; an unknown user counts as not super.
		User user = StringUtil.isEmpty(userId) ? null : partyUserService.getById(userId);
		for (String instId : instIds) {
			BpmInstPo inst = get(instId);
			if (inst == null) {
				reasons.add("流程实例【" + instId + "】不存在");
			} else if (!StringValidator.isZeroEmpty(inst.getParentInstId())) {
				reasons.add("流程实例【" + inst.getSubject() + "】是子流程实例，请删除其父流程实例");
			} else if (scoped && !inScope(queryFilter, instId)) {
				reasons.add("流程实例【" + inst.getSubject() + "】不在可删除的范围内");
			} else if (StringUtil.isNotEmpty(userId) && !userId.equals(inst.getCreateBy()) && (user == null || !user.isSuper())) {
				reasons.add("流程实例【" + inst.getSubject() + "】不是您发起的，不能删除");
			}
		}
		// Joining an empty list gives "", matching the early return above.
		return String.join("；", reasons);
	}

	/** The instance is among those the filter's conditions select. */
	private boolean inScope(QueryFilter queryFilter, String instId) {
		ParamQueryFilter filter = ParamQueryFilter.of(queryFilter);
		// With no page set, the result does not depend on which page the caller's filter was on.
		filter.setPage(null);
		Map<String, Object> idFilter = new HashMap<String, Object>();
		// The id condition is added to the caller's conditions, so a row counts only if it matches
		// them and has this id.
		idFilter.put("column", "ID_");
		idFilter.put("operator", QueryOP.EQUAL.op());
		idFilter.put("value", instId);
		filter.getFilters().add(idFilter);
		// Any returned row means the instance is in scope.
		return BeanUtils.isNotEmpty(bpmInstQueryDao.query(filter));
	}

	/** The top instance above the running instance (itself at the top), or null when it is not running. */
	@Override
	public IBpmProcInst getTopBpmProcInst(String instId) {
		BpmInstPo inst = get(instId);
		List<String> seen = new ArrayList<String>();
		// Climbs one parent at a time. The seen list stops a parent cycle, which would otherwise
		// loop forever.
		while (inst != null && !StringValidator.isZeroEmpty(inst.getParentInstId()) && !seen.contains(inst.getId())) {
			seen.add(inst.getId());
			BpmInstPo parent = get(inst.getParentInstId());
			// A missing parent stops the climb, so the highest instance found is returned rather
			// than null. With C under B and B missing, C itself is returned.
			if (parent == null) {
				break;
			}
			inst = parent;
		}
		// Null only when the starting instance itself is not found.
		return inst;
	}

	@Override
	public IBpmProcInst getTopBpmProcInst(IBpmProcInst bpmProcInst) {
		if (bpmProcInst == null) {
			return null;
		}
		IBpmProcInst top = getTopBpmProcInst(bpmProcInst.getId());
		// Falls back to the given instance when it is not found among running instances.
		return top == null ? bpmProcInst : top;
	}

	@Override
	public List<BpmInstPo> findByDefId(String defId) {
		return bpmInstQueryDao.findByDefId(defId);
	}

	@Override
	public IBpmProcInst getHistoryByBizKey(String bizKey) {
		return bpmInstQueryDao.getHistoryByBizKey(bizKey);
	}

	@Override
	public IBpmProcInst getInfoByBizKey(String bizKey) {
		return bpmInstQueryDao.getInfoByBizKey(bizKey);
	}

	/** Ended instances the user handled an approval of. */
	@Override
	public List<BpmInstPo> queryEndHandled(String userId, QueryFilter queryFilter) {
		return bpmInstQueryDao.queryEndHandled(userId, queryFilter);
	}

	@Override
	public IBpmProcInst getByDefKeyBizKey(String defKey, String bizKey) {
		return bpmInstQueryDao.getByDefKeyBizKey(defKey, bizKey);
	}

	/** Instances the user started that were withdrawn or sent back to the starter. */
	@Override
	public List<BpmInstPo> queryRevoke(String createUserId, QueryFilter queryFilter) {
		return bpmInstQueryDao.queryRevoke(createUserId, queryFilter);
	}

	/** Running instances anybody handled an approval of. */
	@Override
	public List<BpmInstPo> queryAllHandled(QueryFilter queryFilter) {
		return bpmInstQueryDao.queryAllHandled(queryFilter);
	}

	private ParamQueryFilter favorites(QueryFilter queryFilter, String userId, boolean needPendingFavorites) {
		ParamQueryFilter filter = ParamQueryFilter.of(queryFilter);
		// The favorites restriction applies only when the flag is set and a user id is given;
		// otherwise the filter is used as is.
		if (needPendingFavorites && StringUtil.isNotEmpty(userId)) {
			filter.a("favoritesUserId", userId);
		}
		return filter;
	}
}
