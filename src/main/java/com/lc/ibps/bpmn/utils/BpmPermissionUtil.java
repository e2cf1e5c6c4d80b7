/*
 * Checks whether a user may run the button action named by alias on a task, and throws
 * PermissionException when not. An empty taskId or alias, or an unknown task, returns without
 * checking, and a super user always passes. Otherwise the user must first qualify as a task
 * performer in one of three ways: through one of their groups being a task assignment executor, by
 * being a direct or party-expanded candidate from BpmTaskService, or by being a target of a
 * running task change. A qualified user must then also find the alias among the buttons
 * BpmButtonUtil computes for the task's node.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.org.service.IPartyEntityService;
import com.lc.ibps.api.org.service.IPartyGroupService;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.base.core.exception.PermissionException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.service.BpmTaskService;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 任务权限校验
 * 
 *
 */
public class BpmPermissionUtil {

	/**
	 * 操作权限校验
	 * 
	 * @throws Exception
	 */
	public static void validatePression(String taskId, String alias, String userId)throws Exception {
		// Missing arguments mean no check is performed, so the call succeeds silently.
		if (StringUtil.isEmpty(taskId) || StringUtil.isEmpty(alias)) {
			return;
		}

		BpmTaskRepository taskRepository = AppUtil.getBean(BpmTaskRepository.class);
		BpmTaskPo task = taskRepository.get(taskId);
		if (task == null) {
			return;
		}

		boolean flag = false;

		IPartyUserService userService = AppUtil.getBean(IPartyUserService.class);
		//超级管理员等于所有权限
		User user = userService.getById(userId);
		// Super users return before any task, group or button lookups.
		if(user.isSuper()) return ;

		//根据任务获取可执行人，判断是否有执行任务的权限
		BpmTaskService taskService = AppUtil.getBean(BpmTaskService.class);
		// Each entry is a map with "type" and "id", and party entries also carry "partyType".
		List<Map<String, Object>> users = taskService.getUserByTask(taskId);
		String curUserId = user.getUserId();
		
		//判断任务是否已由其他组执行
		String json = AppUtil.getBean(IPartyGroupService.class).findByUserIdJson(curUserId);
		String key = null;
		if(StringUtil.isNotEmpty(json)){
			List<PartyGroupPo> groups = JacksonUtil.getDTOList(json, PartyGroupPo.class);
			for(PartyGroupPo group : groups){
				String groupId = group.getId();
				// Fetches the same task's assignments once per group, so the cost grows with the
				// number of groups the user belongs to.
				List<BpmTaskAssignPo> taskAssigns = AppUtil.getBean(BpmTaskAssignRepository.class).getByTask(taskId);
				for(BpmTaskAssignPo taskAssign : taskAssigns){
					if(StringUtil.isNotEmpty(taskAssign.getExecutor()) && taskAssign.getExecutor().equals(groupId)){
						key = groupId;
					}
				}
			}
		}
		// A group match skips the candidate scan entirely.
		if(StringUtil.isNotEmpty(key)){
			flag = true;
		}else{
			for (Map<String, Object> item : users) {
				// Party candidates are expanded to their member users, and the current user
				// qualifies if listed among them.
				if ("party".equals(item.get("type"))) {

					// 如果是组织，则获取该组织下人员
					String partyId = (String) item.get("id");
					String partyType = (String) item.get("partyType");
					List<User> partyUserList;

					List<? extends User> partyUsers = DefaultPartyUserPo.fromJsonArrayString2(userService.findByPartyJson(partyId, partyType));
					if (BeanUtils.isEmpty(partyUsers)) {
						partyUserList = Collections.emptyList();
					}else{
						// Copies into a List<User>, because containsUser does not accept the
						// wildcard-typed list.
						List<User> usersList = new ArrayList<User>();
						for (User powerUser : partyUsers) {
							usersList.add(powerUser);
						}
						partyUserList = usersList;
					}
									
					if (containsUser(partyUserList, user)) {
						flag = true;
						break;
					}
					
				} else {
					// Non-party entries without an id are ignored; the others are compared
					// directly with the current user id.
					if (!item.containsKey("id"))
						continue;
					if (curUserId.equals(((String) item.get("id")).toString())) {
						flag = true;
						break;
					}
				}
			}
		}
		// 在改派人中找
		BpmTaskChangeRepository taskChangeRepository = AppUtil.getBean(BpmTaskChangeRepository.class);
		// Runs whatever the earlier result, so a user targeted by a running task change qualifies
		// even if not an original candidate.
		List<Map<String, Object>> toPartyUsers = taskChangeRepository.findUserByTask(taskId, "running");		
		for (Map<String, Object> item : toPartyUsers) {
			if (!item.containsKey("id")) {
				continue;
			}
			
			if (curUserId.equals(((String) item.get("id")).toString())) {
				flag = true;
				break;
			}
		}
		
		// Qualifying alone is not enough: the alias must also be one of the buttons available to
		// this user on this node.
		if (flag) {
			// 计算是否有按钮的权限。
			String procDefId = task.getProcDefId();
			String nodeId = task.getNodeId();
			IBpmDefineReader defineReader = AppUtil.getBean(IBpmDefineReader.class);
			IBpmNodeDefine define = defineReader.getNode(procDefId, nodeId);
			List<PartyEntityPo> partyObjs = new ArrayList<PartyEntityPo>();
			// The account's party entities become the role ids used for button filtering; a
			// response that is not a JSON array leaves the role list empty.
			String partyObjsJson = AppUtil.getBean(IPartyEntityService.class).findByUserAccountJson(user.getAccount());
			if (JacksonUtil.isJsonArray(partyObjsJson)) {
				partyObjs.addAll(JacksonUtil.getDTOList(partyObjsJson, PartyEntityPo.class));
			}
			List<String> roleIds = PartyUtil.partyToGroupId(partyObjs);
			List<Button> buttonList = BpmButtonUtil.getButtons(define, task, user.getUserId(), roleIds);
			for (Button button : buttonList) {
				if (alias.equals(button.getAlias())) {
					return;
				}
			}
		}
		// Reached when the user did not qualify or no button matched the alias.
		throw new PermissionException("对于任务\"" + task.getSubject() + "\"," + "您没有执行该操作的权限.");
	}
	
	/**
	 * Matches by userId only; an empty list returns false.
	 */
	private static boolean containsUser(List<User> partyUserList, User user) {
		if(BeanUtils.isEmpty(partyUserList)) return false;
		
		for(User item:partyUserList){
			if(item.getUserId().equals(user.getUserId())) return true;
		}
		return false;
	}

}
