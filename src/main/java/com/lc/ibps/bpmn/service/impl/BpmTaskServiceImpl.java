/*
 * Adapts engine delegate tasks to process tasks and lists a task's assignees as simple maps.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.service.BpmTaskService;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;
import com.lc.ibps.bpmn.utils.BpmUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class BpmTaskServiceImpl implements BpmTaskService {

	@Resource
	private BpmTaskAssignRepository bpmTaskAssignRepository;

	@Override
	public IBpmTask convertTask(BpmDelegateTask task) {
		// BpmUtil.convertTask builds a new task object from the engine task and its variables and
		// does not store it.
		return BpmUtil.convertTask(task);
	}

	/**
	 * 任务的候选人：用户为 {type: user, id}，组织等为 {type: party, id, partyType}。
	 */
	@Override
	public List<Map<String, Object>> getUserByTask(String taskId) {
		List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
		for (BpmTaskAssignPo assign : bpmTaskAssignRepository.getByTask(taskId)) {
			Map<String, Object> user = new HashMap<String, Object>();
			// Only the exact type employee maps to user. Any other type, including null, becomes
			// party and keeps its raw type under partyType; for example, type org with executor o1
			// gives {type: party, id: o1, partyType: org}.
			boolean employee = "employee".equals(assign.getType());
			user.put("type", employee ? "user" : "party");
			user.put("id", assign.getExecutor());
			if (!employee) {
				user.put("partyType", assign.getType());
			}
			users.add(user);
		}
		return users;
	}
}
