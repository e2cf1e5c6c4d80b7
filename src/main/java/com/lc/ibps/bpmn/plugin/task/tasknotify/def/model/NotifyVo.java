/*
 * Holds the notify items for one event type in order. The list starts empty and the getter returns
 * it live, so parsers add to it in place.
 */
package com.lc.ibps.bpmn.plugin.task.tasknotify.def.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一事件的通知设置
 */
public class NotifyVo {
	private List<NotifyItem> notifyItemList = new ArrayList<NotifyItem>();

	public List<NotifyItem> getNotifyItemList() {
		return notifyItemList;
	}

	public void setNotifyItemList(List<NotifyItem> notifyItemList) {
		this.notifyItemList = notifyItemList;
	}
}
