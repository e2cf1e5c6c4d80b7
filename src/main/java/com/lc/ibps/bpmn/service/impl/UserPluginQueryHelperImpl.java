/*
 * Runs a user-calculation plugin with the given rules and variables and reshapes each returned
 * user into a map with id and name.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.bpmn.api.identity.IUserPluginQueryHelper;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.plugin.runtime.IBpmUserCalcPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 插件计算出的用户转为 {id, name}。
 */
@Service
public class UserPluginQueryHelperImpl implements IUserPluginQueryHelper {

	@Override
	public List<Map<String, String>> queryUser(IBpmUserCalcPlugin plugin, List<BpmIdentity> userAssignRules, Map<String, Object> variables) {
		List<Map<String, String>> users = new ArrayList<Map<String, String>>();
		for (User user : plugin.queryUsers(userAssignRules, variables)) {
			// Each user gets a fresh map. Order and any duplicates are those the plugin returns.
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", user.getUserId());
			map.put("name", user.getFullname());
			users.add(map);
		}
		return users;
	}
}
