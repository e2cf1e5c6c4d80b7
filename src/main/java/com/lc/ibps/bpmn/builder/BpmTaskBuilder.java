/*
 * Fills display fields on workflow task records in place for list views: a comma-joined owner-name
 * string built from the task's assignment records, the "allow shift" (transfer) flag, and the
 * reminder count for one user. Two paths exist. build/fillTaskInfo names each assigned party
 * directly. buildto expands each assignment into individual user ids, merges in running
 * task-change records, resets the status to NORMAL unless the user is the new assignee of such a
 * change, and in its list form caches each filled task per user and task id. Services are fetched
 * from AppUtil on every call, and overloads without a userId use the current context user.
 */
package com.lc.ibps.bpmn.builder;

import com.lc.ibps.api.base.cache.CacheKey;
import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.api.base.cache.ICacheKeyGenerator;
import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.service.IPartyEntityService;
import com.lc.ibps.api.org.service.IPartyGroupService;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.api.constant.TaskType;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.define.BpmDefineAttributes;
import com.lc.ibps.bpmn.job.ReminderJob;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;
import com.lc.ibps.bpmn.repository.BpmTaskReminderRecRepository;
import com.lc.ibps.components.cache.CacheUtil;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class BpmTaskBuilder {

	/**
	 * Uses the current context user for every task; a null or empty list is a no-op.
	 */
	public static void build(List<BpmTaskPo> list) {
		if (BeanUtils.isEmpty(list)) {
			return;
		}
		for (BpmTaskPo temp : list) {
			fillTaskInfo(temp, ContextUtil.getCurrentUserId());
		}
	}

	/**
	 * Routes each task through the single-task buildto, so unlike buildto(list, userId) nothing is
	 * read from or written to the cache.
	 */
	public static void buildto(List<BpmTaskPo> list) {
		if (BeanUtils.isEmpty(list)) {
			return;
		}
		for (BpmTaskPo temp : list) {
			buildto(temp, ContextUtil.getCurrentUserId());
		}
	}

	public static void build(List<BpmTaskPo> list, String userId) {
		if (BeanUtils.isEmpty(list)) {
			return;
		}

		for (BpmTaskPo temp : list) {
			fillTaskInfo(temp, userId);
		}
	}

	/**
	 * 填充任务信息
	 * 
	 * @param task
	 * @param userId
	 */
	private static void fillTaskInfo(BpmTaskPo task, String userId) {
		// A null or empty task is left untouched.
		if (BeanUtils.isEmpty(task)) {
			return;
		}
		// Shift is set to "N" when the definition has no extended attributes, or forbids transfer,
		// or allows it but a running task-change record exists; this code never sets "Y", so a
		// value already on the task is otherwise kept.
		BpmDefineAttributes attr = AppUtil.getBean(IBpmDefineReader.class).getBpmProcDefine(task.getProcDefId()).getBpmProcExtendDefine().getExtendAttributes();
		if (BeanUtils.isNotEmpty(attr) && attr.isAllowTransTo()) {
			BpmTaskChangeRepository bpmTaskChangeRepository = AppUtil.getBean(BpmTaskChangeRepository.class);
			List<?> bpmTaskChangePoList = bpmTaskChangeRepository.findByTask(task.getId(), "running");
			if (BeanUtils.isNotEmpty(bpmTaskChangePoList)) {
				task.setAllowShfit("N");
			}
		} else {
			task.setAllowShfit("N");
		}

		IPartyEntityService partyEntityService = AppUtil.getBean(IPartyEntityService.class);
		BpmTaskReminderRecRepository reminderRecRepository = AppUtil.getBean(BpmTaskReminderRecRepository.class);
		BpmTaskAssignRepository bpmTaskAssignRepository = AppUtil.getBean(BpmTaskAssignRepository.class);
		List<BpmTaskAssignPo> assigns = bpmTaskAssignRepository.getByTask(task.getId());
		if (BeanUtils.isNotEmpty(assigns)) {
			StringBuilder sb = new StringBuilder();

			for (BpmTaskAssignPo assign : assigns) {
				// An executor id the party entity service resolves contributes its name; an id
				// resolving to empty JSON is treated as a group and contributes every member's
				// user name, e.g. executor A plus group {B,C} gives "A,B,C".
				String json = partyEntityService.getByIdJson(assign.getExecutor());
				if (StringUtil.isNotEmpty(json)) {
					// Non-empty JSON that is not an object adds nothing.
					if (JacksonUtil.isJsonObject(json)) {
						sb.append(JacksonUtil.getString(json, "name")).append(",");
					}
				} else {
					IPartyGroupService partyGroupService = AppUtil.getBean(IPartyGroupService.class);
					json = partyGroupService.loadCascade(assign.getExecutor());
					PartyGroupPo group = PartyGroupPo.fromJsonString(json);
					if (JacksonUtil.isNotEmpty(group)) {
						for (PartyUserGroupPo partyUserGroup : group.getPartyUserGroupPoList()) {
							sb.append(partyUserGroup.getUserName()).append(",");
						}
					}
				}
			}
			if (sb.length() > 0) {
				// Drops the trailing comma left by the loop.
				sb.setLength(sb.length() - 1);
			}
			// The owner name is replaced only when assignments exist.
			task.setOwnerName(sb.toString());
		}
		// Counts only reminder records of the REMIND type for this task and user.
		task.setRemindTimes(reminderRecRepository.getAmountByUserTaskId(task.getId(), userId, ReminderJob.REMIND.shortValue()));
	}

	/**
	 * 填充任务信息
	 * 
	 * @param list
	 * @param userId
	 */
	public static void buildto(List<BpmTaskPo> list, String userId) {
		if (BeanUtils.isEmpty(list)) {
			return;
		}

		// Each list entry is looked up in the cache under a key made from userId and the task's
		// taskId, so results are kept per user.
		ICache iCache = AppUtil.getBean(ICache.class);
		ICacheKeyGenerator iCacheKeyGenerator = AppUtil.getBean(ICacheKeyGenerator.class);
		List<BpmTaskPo> newList = new ArrayList<BpmTaskPo>();
		for (BpmTaskPo temp : list) {
			CacheKey key = iCacheKeyGenerator.generate(userId + ":" + temp.getTaskId());
			BpmTaskPo taskPo = (BpmTaskPo) iCache.getByKey(key.getDefKey());
			if (BeanUtils.isEmpty(taskPo)) {
				buildto(temp, userId);
				// On a miss the filled task is stored with the expiry from CacheUtil; on a hit the
				// cached object takes the entry's place and the passed object is not refilled.
				iCache.add(key.getDefKey(), temp, CacheUtil.getExpire());
			} else {
				temp = taskPo;
			}
			newList.add(temp);
		}

		// The caller's list is rewritten in place so it holds the cached instances.
		list.clear();
		list.addAll(newList);
	}

	/**
	 * 填充任务信息
	 * 
	 * @param task
	 * @param userId
	 */
	public static void buildto(BpmTaskPo task, String userId) {
		if (BeanUtils.isEmpty(task)) {
			return;
		}

		IPartyEntityService partyEntityService = AppUtil.getBean(IPartyEntityService.class);
		BpmTaskReminderRecRepository reminderRecRepository = AppUtil.getBean(BpmTaskReminderRecRepository.class);
		BpmTaskAssignRepository bpmTaskAssignRepository = AppUtil.getBean(BpmTaskAssignRepository.class);
		// executorIds stays ordered; remove-then-add makes a repeated id move to the end instead
		// of appearing twice, e.g. group {U2,U1} then org user U2 gives [U1,U2].
		List<BpmTaskAssignPo> assigns = bpmTaskAssignRepository.getByTask(task.getId());
		List<String> executorIds = new ArrayList<String>();
		if (BeanUtils.isNotEmpty(assigns)) {
			IPartyUserService partyUserService = AppUtil.getBean(IPartyUserService.class);
			for (BpmTaskAssignPo assign : assigns) {
				// Employee ids are appended without the remove step.
				if ("employee".equals(assign.getType())) {
					executorIds.add(assign.getExecutor());
				} else if ("group".equals(assign.getType())) {
					String executor = assign.getExecutor();
					IPartyGroupService partyGroupService = AppUtil.getBean(IPartyGroupService.class);
					// A group that cannot be loaded is skipped; otherwise its members are added.
					PartyGroupPo groupPo = PartyGroupPo.fromJsonString(partyGroupService.loadCascade(executor));
					if (BeanUtils.isEmpty(groupPo)) {
						continue;
					}
					for (PartyUserGroupPo partyUserGroup : groupPo.getPartyUserGroupPoList()) {
						executorIds.remove(partyUserGroup.getUserId());
						executorIds.add(partyUserGroup.getUserId());
					}
				} else if ("org".equals(assign.getType()) || "position".equals(assign.getType()) || "role".equals(assign.getType())) {
					addPartyUsers(executorIds, partyUserService, assign);
				} else if ("orgManager".equals(assign.getType())) {
					// The org's alias is used to find users related to it as org managers; each
					// JSON entry's "userId" is added.
					String managers = partyUserService.findByPartyRelationJson(partyEntityService.getById(assign.getExecutor()).getAlias(), PartyType.ORG.getValue(), PartyRelType.ORG_MANAGER.key());
					JSONArray jsonArray = JSONArray.fromObject(managers);
					if (BeanUtils.isNotEmpty(jsonArray)) {
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject jsonObject = JSONObject.fromObject(jsonArray.get(i));
							if (!JsonUtil.isEmpty(jsonObject)) {
								String managerId = jsonObject.get("userId").toString();
								executorIds.remove(managerId);
								executorIds.add(managerId);
							}
						}
					}
				}
			}
		}

		BpmTaskChangeRepository bpmTaskChangeRepository = AppUtil.getBean(BpmTaskChangeRepository.class);
		boolean isContain = false;
		// Each running change maps an original user ("oid") to a new one ("id").
		List<Map<String, String>> list = bpmTaskChangeRepository.findUserByTask(task.getId(), "running");
		boolean delegatorVisible = Boolean.valueOf(AppUtil.getProperty("bpm.delegator.visible", "false"));// 是否显示被委派人。
		if (BeanUtils.isNotEmpty(list)) {
			for (Map<String, String> tmp : list) {
				String oUserId = tmp.get("oid");
				String newUserId = tmp.get("id");
				// With bpm.delegator.visible false (the default), the original user is removed, so
				// only the new user shows.
				if (!delegatorVisible) {// 不显示被委派人就清除被委派人。
					executorIds.remove(oUserId);
				}
				executorIds.remove(newUserId);
				executorIds.add(newUserId);

				// isContain marks that the given user is the new assignee of a running change.
				if (userId.equals(newUserId)) {
					isContain = true;
				}
			}
		}

		// Status becomes NORMAL when the user is not the new assignee of any running change.
		if (!isContain) {
			task.setStatus(TaskType.NORMAL.name());
		}

		StringBuilder sb = new StringBuilder();

		// Ids whose JSON is not an object are skipped.
		for (String executorId : executorIds) {
			String json = partyEntityService.getByIdJson(executorId);
			if (JacksonUtil.isJsonObject(json)) {
				sb.append(JacksonUtil.getString(json, "name")).append(",");
			}
		}
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}
		task.setOwnerName(sb.toString());

		// Shift is "N" when attributes are missing, when transfer is disallowed, or when the user
		// received the task through a running change.
		BpmDefineAttributes attr = AppUtil.getBean(IBpmDefineReader.class).getBpmProcDefine(task.getProcDefId()).getBpmProcExtendDefine().getExtendAttributes();
		if (BeanUtils.isNotEmpty(attr)) {
			if (attr.isAllowTransTo()) {
				if (isContain) {
					task.setAllowShfit("N");
				}
			} else {
				task.setAllowShfit("N");
			}
		} else {
			task.setAllowShfit("N");
		}

		task.setRemindTimes(reminderRecRepository.getAmountByUserTaskId(task.getId(), userId, ReminderJob.REMIND.shortValue()));
	}

	/**
	 * 增加用户到任务执行人列表。
	 * 
	 * @param executorIds
	 * @param partyUserService
	 * @param assign
	 */
	private static void addPartyUsers(List<String> executorIds, IPartyUserService partyUserService, BpmTaskAssignPo assign) {
		// Loads the users belonging to the party id for the assignment's type (org, position or
		// role) and adds each with the same remove-then-add step, so a user already in the list
		// moves to the end.
		String json = partyUserService.findByPartyJson(assign.getExecutor(), assign.getType());
		List<DefaultPartyUserPo> partyUsers = DefaultPartyUserPo.fromJsonArrayString2(json);
		if (BeanUtils.isNotEmpty(partyUsers)) {
			for (DefaultPartyUserPo partyUser : partyUsers) {
				executorIds.remove(partyUser.getId());
				executorIds.add(partyUser.getId());
			}
		}
	}
}
