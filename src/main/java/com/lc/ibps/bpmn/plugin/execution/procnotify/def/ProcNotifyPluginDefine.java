/*
 * Holds the notify settings keyed by EventType in a HashMap, so each event type has at most one
 * NotifyVo. The getter returns the live map, which ProcNotifyPluginContext fills in place while
 * parsing.
 */
package com.lc.ibps.bpmn.plugin.execution.procnotify.def;

import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.plugin.task.tasknotify.def.model.NotifyVo;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程通知插件定义：事件类型 -> 通知设置
 */
public class ProcNotifyPluginDefine implements IBpmPluginDefine {
	private Map<EventType, NotifyVo> notifyVoMap = new HashMap<EventType, NotifyVo>();

	public Map<EventType, NotifyVo> getNotifyVoMap() {
		return notifyVoMap;
	}

	public void setNotifyVoMap(Map<EventType, NotifyVo> notifyVoMap) {
		this.notifyVoMap = notifyVoMap;
	}
}
