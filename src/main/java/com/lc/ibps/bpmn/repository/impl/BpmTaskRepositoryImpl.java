/*
 * Repository for process tasks. Besides creating domain objects and finding tasks by instance and
 * node, it answers two runtime questions. isCandidate collects the user's id and the ids of the
 * user's groups, party entities and managed orgs, then has one DAO count decide whether the task
 * waits for any of them. isLock and isLockByUserId read the task's lock user, and getTaskId
 * resolves an id first as the primary key and then as an engine task id.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.service.IPartyEntityService;
import com.lc.ibps.api.org.service.IPartyGroupService;
import com.lc.ibps.api.org.service.IPartyOrgService;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmTask;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;

/**
 * <pre>
 * 描述：流程任务 仓库实现
 * </pre>
 */
@Repository
public class BpmTaskRepositoryImpl extends AbstractRepository<String, BpmTaskPo, BpmTask> implements BpmTaskRepository {

	@Resource
	private BpmTaskQueryDao bpmTaskQueryDao;
	/**
	 * The four party services are used only by isCandidate, to collect the ids a task may be
	 * assigned to.
	 */
	@Resource
	private IPartyUserService partyUserService;
	@Resource
	private IPartyGroupService partyGroupService;
	@Resource
	private IPartyEntityService partyEntityService;
	@Resource
	private IPartyOrgService partyOrgService;

	@Override
	public BpmTask newInstance() {
		return newInstance(new BpmTaskPo());
	}

	@Override
	public BpmTask newInstance(BpmTaskPo po) {
		BpmTask bean = AppUtil.getBean(BpmTask.class);
		bean.setData(po);
		return bean;
	}

	@Override
	protected IQueryDao<String, BpmTaskPo> getQueryDao() {
		return bpmTaskQueryDao;
	}

	@Override
	public List<BpmTaskPo> findByInstId(String instId) {
		// Named statement findByInstId with the instance id as its only parameter.
		return bpmTaskQueryDao.findByKey("findByInstId", instId);
	}

	@Override
	public List<BpmTaskPo> findByInstAndNode(String instId, String nodeId) {
		// Instance and node ids reach the statement as a named map with keys instId and nodeId.
		return bpmTaskQueryDao.findByKey("findByInstAndNode", new AbstractDomain.ParamBuilder().a("instId", instId).a("nodeId", nodeId).p());
	}

	@Override
	public String isLockByUserId(String taskId, String userId) {
		// isLock never returns null, only "" or a user id, so equals is called on a non-null
		// string. An unlocked task, or one locked by this user, gives ""; a task locked by u2 and
		// asked about by u1 gives u2.
		String lockUser = isLock(taskId);
		return lockUser.equals(userId) ? "" : lockUser;
	}

	/**
	 * The task waits for the user: it is assigned to the user or to a party the user belongs to (a group, an org,
	 * position or role, an org the user manages), or a running change handed it to the user.
	 */
	@Override
	public boolean isCandidate(String taskId, String userId) {
		// An empty task or user id means no candidate, without any service or DAO call.
		if (StringUtil.isEmpty(taskId) || StringUtil.isEmpty(userId)) {
			return false;
		}
		List<String> executors = new ArrayList<String>();
		// The user's own id comes first. The party ids below are appended so countCandidate can
		// match an assignment made to any of them.
		executors.add(userId);
		String groups = partyGroupService.findByUserIdJson(userId);
		// Only a JSON array reply is parsed; any other reply adds no groups.
		if (JacksonUtil.isJsonArray(groups)) {
			for (PartyGroupPo group : JacksonUtil.getDTOList(groups, PartyGroupPo.class)) {
				executors.add(group.getId());
			}
		}
		User user = partyUserService.getById(userId);
		// Party entities are looked up by account, so they need the user record. Without it, only
		// the user id, groups and managed orgs are checked.
		if (BeanUtils.isNotEmpty(user)) {
			String entities = partyEntityService.findByUserAccountJson(user.getAccount());
			if (JacksonUtil.isJsonArray(entities)) {
				for (PartyEntityPo entity : JacksonUtil.getDTOList(entities, PartyEntityPo.class)) {
					executors.add(entity.getId());
				}
			}
		}
		// Orgs the user manages are found through the ORG_MANAGER relation and count as executors
		// too.
		List<PartyEntity> managed = partyOrgService.findByUserIdRelation(userId, PartyRelType.ORG_MANAGER.key());
		if (BeanUtils.isNotEmpty(managed)) {
			for (PartyEntity org : managed) {
				executors.add(org.getId());
			}
		}
		// userId is passed beside the executors list, and the statement decides how each is
		// matched.
		Integer count = bpmTaskQueryDao.countByKey("countCandidate",
				new AbstractDomain.ParamBuilder().a("taskId", taskId).a("userId", userId).a("executors", executors).p());
		// A null count is treated as no match, so the result is false.
		return count != null && count > 0;
	}

	/** The task of this id, or else the task of this engine task id. */
	@Override
	public BpmTaskPo getTaskId(String taskId) {
		// The primary id is tried first. Only when no row has it is the getByTaskId statement
		// used, so an id that matches both resolves to the row with that primary id.
		BpmTaskPo po = get(taskId);
		if (po == null) {
			po = bpmTaskQueryDao.getByKey("getByTaskId", taskId);
		}
		return po;
	}

	@Override
	public String isLock(String taskId) {
		BpmTaskPo po = get(taskId);
		// A missing task and a lock user that StringValidator.isZeroEmpty accepts both mean
		// unlocked and give "".
		if (po == null || StringValidator.isZeroEmpty(po.getLockUser())) {
			return "";
		}
		return po.getLockUser();
	}
}
