/*
 * Holds one flow node's definition: id, name, type, links to neighbouring nodes, buttons,
 * attributes, plugin contexts, forms, form init items and scripts keyed by type. Most lists start
 * empty, and their getters hand back the stored list itself, so a caller that adds to them changes
 * the node. The button list is the exception and is copied on read. List setters replace the
 * stored reference without copying the argument.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.constant.ScriptType;
import com.lc.ibps.bpmn.api.model.define.FormInitItem;
import com.lc.ibps.bpmn.api.model.define.NodeAttributes;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.plugin.context.ITaskAopPluginContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 节点定义基类。
 */
public class BaseNodeDefine implements IBpmNodeDefine {
	private String nodeId;
	private String name;
	private NodeType type;
	/**
	 * The incoming and outgoing lists are returned as stored, so code that builds the graph can
	 * append links straight through the getters.
	 */
	private List<IBpmNodeDefine> incomeNodeList = new ArrayList<IBpmNodeDefine>();
	private List<IBpmNodeDefine> outgoingNodeList = new ArrayList<IBpmNodeDefine>();
	private List<Button> buttonList = new ArrayList<Button>();
	private NodeAttributes localProperties;
	private List<IBpmPluginContext> bpmPluginContextList = new ArrayList<IBpmPluginContext>();
	private List<ITaskAopPluginContext> taskAopPluginContextList = new ArrayList<ITaskAopPluginContext>();
	private IForm form;
	private List<IForm> subProcFormList = new ArrayList<IForm>();
	private List<FormInitItem> formInitItemList = new ArrayList<FormInitItem>();
	/**
	 * Holds one script per type, because addScript overwrites on repeat.
	 */
	private Map<ScriptType, String> scripts = new HashMap<ScriptType, String>();

	@Override
	public String getNodeId() {
		return nodeId;
	}

	@Override
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public NodeType getType() {
		return type;
	}

	@Override
	public void setType(NodeType type) {
		this.type = type;
	}

	@Override
	public List<IBpmNodeDefine> getIncomeNodeList() {
		return incomeNodeList;
	}

	public void setIncomeNodeList(List<IBpmNodeDefine> incomeNodeList) {
		this.incomeNodeList = incomeNodeList;
	}

	@Override
	public List<IBpmNodeDefine> getOutgoingNodeList() {
		return outgoingNodeList;
	}

	public void setOutgoingNodeList(List<IBpmNodeDefine> outgoingNodeList) {
		this.outgoingNodeList = outgoingNodeList;
	}

	@Override
	public List<Button> getButtonList() {
		// Returns a fresh copy, so callers may reorder or trim the result without touching the
		// node's configured buttons. Changes must go through setButtons.
		return new ArrayList<Button>(buttonList);
	}

	public void setButtons(List<Button> buttons) {
		// Null becomes an empty list, so getButtonList never copies from null. A non-null list is
		// kept by reference, so the caller's later edits to it show through.
		this.buttonList = buttons == null ? new ArrayList<Button>() : buttons;
	}

	@Override
	public NodeAttributes getLocalProperties() {
		return localProperties;
	}

	/**
	 * Replaces any earlier attributes rather than merging with them, so the last call wins.
	 */
	public void addNodeProperties(NodeAttributes nodeAttributes) {
		this.localProperties = nodeAttributes;
	}

	@Override
	public IBpmPluginContext getPluginContext(Class<?> clazz) {
		// Scans in list order and returns the first context that is an instance of clazz. With
		// contexts [A, B] that both implement a requested supertype, A is returned. Returns null
		// when nothing matches.
		for (IBpmPluginContext context : bpmPluginContextList) {
			if (clazz.isInstance(context)) {
				return context;
			}
		}
		return null;
	}

	public List<IBpmPluginContext> getBpmPluginContextList() {
		return bpmPluginContextList;
	}

	public void setBpmPluginContextList(List<IBpmPluginContext> bpmPluginContextList) {
		this.bpmPluginContextList = bpmPluginContextList;
	}

	public List<ITaskAopPluginContext> getTaskAopPluginContextList() {
		return taskAopPluginContextList;
	}

	public void setTaskAopPluginContextList(List<ITaskAopPluginContext> taskAopPluginContextList) {
		this.taskAopPluginContextList = taskAopPluginContextList;
	}

	public IForm getForm() {
		return form;
	}

	public void setForm(IForm form) {
		this.form = form;
	}

	public List<IForm> getSubProcFormList() {
		return subProcFormList;
	}

	public void setSubProcFormList(List<IForm> subProcFormList) {
		this.subProcFormList = subProcFormList;
	}

	public List<FormInitItem> getFormInitItemList() {
		return formInitItemList;
	}

	public void addFormInitItem(FormInitItem formInitItem) {
		// Appends, so duplicates are kept and items stay in the order they were added.
		formInitItemList.add(formInitItem);
	}

	/**
	 * 取指定类型的脚本，没有时返回null。
	 */
	public String getScript(ScriptType type) {
		return scripts.get(type);
	}

	/**
	 * 添加脚本，同一类型的脚本以后加的为准；类型为null时忽略。
	 */
	public void addScript(ScriptType type, String content) {
		if (type == null) {
			return;
		}
		// Replaces any earlier script of this type. Null content is stored and reads back as null,
		// the same as an absent script.
		scripts.put(type, content);
	}
}
