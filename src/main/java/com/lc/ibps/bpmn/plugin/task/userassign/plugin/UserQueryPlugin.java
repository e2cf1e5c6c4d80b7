package com.lc.ibps.bpmn.plugin.task.userassign.plugin;

import com.lc.ibps.bpmn.api.plugin.runtime.IBpmUserCalcPlugin;

import org.springframework.stereotype.Component;

/**
 * 人员查询插件：按人员分配规则（执行人 {id, name, type[, groupType]}）计算用户，由 IUserPluginQueryHelper 使用
 */
@Component
public class UserQueryPlugin implements IBpmUserCalcPlugin {
}
