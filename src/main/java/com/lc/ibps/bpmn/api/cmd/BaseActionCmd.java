/*
 * Holds the per-task state shared by action commands: instance id, destination, business data,
 * transit variables and executors by node. getCurUser, setCurUser and getActionType stay abstract
 * for subclasses. cleanVariables resets all of this state so one command object can go on to the
 * next task.
 */
package com.lc.ibps.bpmn.api.cmd;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动作命令基类。
 */
public abstract class BaseActionCmd implements ActionCmd {
	private String instId;
	private String destination;
	private String businessKey;
	private String dataMode;
	private String busData;
	/**
	 * Lookups through getTransitVars return null both for a missing key and for a key stored with
	 * a null value.
	 */
	private Map<String, Object> transitVars = new HashMap<String, Object>();
	private Map<String, List<BpmIdentity>> bpmIdentities = new HashMap<String, List<BpmIdentity>>();

	@Override
	public String getInstId() {
		return instId;
	}

	public void setInstId(String instId) {
		this.instId = instId;
	}

	@Override
	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	public String getDataMode() {
		return dataMode;
	}

	public void setDataMode(String dataMode) {
		this.dataMode = dataMode;
	}

	public String getBusData() {
		return busData;
	}

	public void setBusData(String busData) {
		this.busData = busData;
	}

	@Override
	public Object getTransitVars(String key) {
		return transitVars.get(key);
	}

	public void addTransitVars(String key, Object value) {
		transitVars.put(key, value);
	}

	@Override
	public Map<String, List<BpmIdentity>> getBpmIdentities() {
		return bpmIdentities;
	}

	public void setBpmIdentities(Map<String, List<BpmIdentity>> bpmIdentities) {
		// A null argument is replaced by an empty map, which keeps the non-null promise that
		// getBpmIdentities makes in ActionCmd.
		this.bpmIdentities = bpmIdentities == null ? new HashMap<String, List<BpmIdentity>>() : bpmIdentities;
	}

	/**
	 * 当前上下文用户是否为超级管理员。
	 */
	public boolean isSuperUser() {
		User user = ContextUtil.getCurrentUser();
		// Returns false when there is no current user in the context, as well as for a user who is
		// not super.
		return user != null && user.isSuper();
	}

	/**
	 * 清除单个任务的变量，以便命令处理下一个任务。
	 */
	public void cleanVariables() {
		// The transit map is cleared in place, but the executor map is swapped for a new one, so a
		// map obtained earlier from getBpmIdentities or passed to setBpmIdentities keeps its
		// entries.
		transitVars.clear();
		bpmIdentities = new HashMap<String, List<BpmIdentity>>();
		instId = null;
		destination = null;
		businessKey = null;
		dataMode = null;
		busData = null;
	}
}
