/*
 * Computes users for a list of identity rules by handing them to
 * BpmIdentityExtractService.extractUser and returning its result. ProcNotifyPluginContext names
 * this class as its user query plugin.
 */
package com.lc.ibps.bpmn.plugin.task.userassign.plugin;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.bpmn.api.identity.BpmIdentityExtractService;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.plugin.runtime.IBpmUserCalcPlugin;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 人员查询插件：按人员分配规则（执行人 {id, name, type[, groupType]}）计算用户，由 IUserPluginQueryHelper 使用
 */
@Component
public class UserQueryPlugin implements IBpmUserCalcPlugin {

	@Resource
	private BpmIdentityExtractService bpmIdentityExtractService;

	@Override
	public List<User> queryUsers(List<BpmIdentity> rules, Map<String, Object> variables) {
		// The variables map is not passed on; the result comes from extractUser applied to the
		// rules.
		return bpmIdentityExtractService.extractUser(rules);
	}
}
