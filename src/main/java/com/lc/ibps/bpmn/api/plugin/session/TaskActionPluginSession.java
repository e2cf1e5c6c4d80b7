package com.lc.ibps.bpmn.api.plugin.session;

/**
 * 任务动作插件会话。
 */
public interface TaskActionPluginSession {
}
