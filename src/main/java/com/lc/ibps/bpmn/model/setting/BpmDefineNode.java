/*
 * Settings of one flow node as parsed from the designer JSON. The reminder and trigger flow domain
 * objects read the reminders and trigerFlows lists from it and file every row under id. String
 * fields such as users, pluginJson and procNotify receive JSON text when the settings hold an
 * object or array there, and form is built as the builder's ExtForm.
 */
package com.lc.ibps.bpmn.model.setting;

import com.lc.ibps.bpmn.api.model.define.UserScript;
import com.lc.ibps.bpmn.api.model.node.Attribute;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.api.model.node.SignRule;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;

import java.util.List;
import java.util.Map;

/**
 * 流程节点设置
 */
public class BpmDefineNode {

	/**
	 * Used as the node ID on stored reminders and trigger flows; rebuilding deletes the rows keyed
	 * by it before inserting new ones.
	 */
	private String id;
	private String nodeType;
	private List<UserScript> scripts;
	private List<Button> buttons;
	private List<Attribute> attributes;
	private SignRule signRule;
	private List<PrivilegeItem> privileges;
	/**
	 * String values only; the keys are taken as they appear in the JSON.
	 */
	private Map<String, String> conditions;
	/**
	 * Stored as text; an object or array in the JSON becomes its serialized JSON.
	 */
	private String pluginJson;
	/**
	 * Text too: an executor configuration sent as an object or array is kept as JSON text.
	 */
	private String users;
	private String procNotify;
	/**
	 * IExtForm is built as the builder's ExtForm, so the node form carries prevHandler and
	 * postHandler.
	 */
	private IExtForm form;
	/**
	 * Untyped maps, kept as the JSON gives them.
	 */
	private List<Map<String, Object>> jumpRules;
	private CallActivity callActivity;
	/**
	 * When saved, each entry's ID is discarded and its definition and node IDs are overwritten;
	 * the node's previous reminders are deleted first, even when this list is empty.
	 */
	private List<BpmTaskReminderPo> reminders;
	/**
	 * Saved the same way as reminders, but old rows are removed only for nodes present in the
	 * saved node list.
	 */
	private List<BpmTrigerFlowPo> trigerFlows;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public List<UserScript> getScripts() {
		return scripts;
	}

	public void setScripts(List<UserScript> scripts) {
		this.scripts = scripts;
	}

	public List<Button> getButtons() {
		return buttons;
	}

	public void setButtons(List<Button> buttons) {
		this.buttons = buttons;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<Attribute> attributes) {
		this.attributes = attributes;
	}

	public SignRule getSignRule() {
		return signRule;
	}

	public void setSignRule(SignRule signRule) {
		this.signRule = signRule;
	}

	public List<PrivilegeItem> getPrivileges() {
		return privileges;
	}

	public void setPrivileges(List<PrivilegeItem> privileges) {
		this.privileges = privileges;
	}

	public Map<String, String> getConditions() {
		return conditions;
	}

	public void setConditions(Map<String, String> conditions) {
		this.conditions = conditions;
	}

	public String getPluginJson() {
		return pluginJson;
	}

	public void setPluginJson(String pluginJson) {
		this.pluginJson = pluginJson;
	}

	public String getUsers() {
		return users;
	}

	public void setUsers(String users) {
		this.users = users;
	}

	public String getProcNotify() {
		return procNotify;
	}

	public void setProcNotify(String procNotify) {
		this.procNotify = procNotify;
	}

	public IExtForm getForm() {
		return form;
	}

	public void setForm(IExtForm form) {
		this.form = form;
	}

	public List<Map<String, Object>> getJumpRules() {
		return jumpRules;
	}

	public void setJumpRules(List<Map<String, Object>> jumpRules) {
		this.jumpRules = jumpRules;
	}

	public CallActivity getCallActivity() {
		return callActivity;
	}

	public void setCallActivity(CallActivity callActivity) {
		this.callActivity = callActivity;
	}

	public List<BpmTaskReminderPo> getReminders() {
		return reminders;
	}

	public void setReminders(List<BpmTaskReminderPo> reminders) {
		this.reminders = reminders;
	}

	public List<BpmTrigerFlowPo> getTrigerFlows() {
		return trigerFlows;
	}

	public void setTrigerFlows(List<BpmTrigerFlowPo> trigerFlows) {
		this.trigerFlows = trigerFlows;
	}

	/** 外部子流程节点的设置 */
	public static class CallActivity {
		/**
		 * Key of the process that the node calls.
		 */
		private String flowKey;
		/**
		 * A string field, so a settings object given here is kept as its JSON text.
		 */
		private String setting;

		public String getFlowKey() {
			return flowKey;
		}

		public void setFlowKey(String flowKey) {
			this.flowKey = flowKey;
		}

		public String getSetting() {
			return setting;
		}

		public void setSetting(String setting) {
			this.setting = setting;
		}
	}
}
