package com.lc.ibps.bpmn.api.identity;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.plugin.runtime.IBpmUserCalcPlugin;

import java.util.List;
import java.util.Map;

/**
 * 通过人员插件及规则查询用户。
 */
public interface IUserPluginQueryHelper {

	/**
	 * 返回的每个用户含"id"键。
	 */
	List<Map<String, String>> queryUser(IBpmUserCalcPlugin plugin, List<BpmIdentity> userAssignRules, Map<String, Object> variables);
}
