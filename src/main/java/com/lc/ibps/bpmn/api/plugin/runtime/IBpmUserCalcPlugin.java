package com.lc.ibps.bpmn.api.plugin.runtime;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

import java.util.List;
import java.util.Map;

/**
 * 人员计算插件。
 */
public interface IBpmUserCalcPlugin {

	/**
	 * 按人员规则（执行人 {id, name, type[, groupType]}）计算用户。
	 */
	List<User> queryUsers(List<BpmIdentity> rules, Map<String, Object> variables);
}
