package com.lc.ibps.bpmn.api.model.define;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 节点的表单初始化项。
 */
public class FormInitItem implements Serializable {
	/**
	 * Form initialisation for one node: which fields to fill when the form is shown and which to
	 * fill when it is saved.
	 */
	private static final long serialVersionUID = 1L;

	private String nodeId;
	/**
	 * The key of the parent definition, so the same node id can carry different settings under
	 * different parents.
	 */
	private String parentDefKey;
	/**
	 * Both lists start empty, but their setters store the argument as given, null included,
	 * without copying it.
	 */
	private List<FieldInitSetting> showFieldsSetting = new ArrayList<FieldInitSetting>();
	private List<FieldInitSetting> saveFieldsSetting = new ArrayList<FieldInitSetting>();

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getParentDefKey() {
		return parentDefKey;
	}

	public void setParentDefKey(String parentDefKey) {
		this.parentDefKey = parentDefKey;
	}

	public List<FieldInitSetting> getShowFieldsSetting() {
		return showFieldsSetting;
	}

	public void setShowFieldsSetting(List<FieldInitSetting> showFieldsSetting) {
		this.showFieldsSetting = showFieldsSetting;
	}

	public List<FieldInitSetting> getSaveFieldsSetting() {
		return saveFieldsSetting;
	}

	public void setSaveFieldsSetting(List<FieldInitSetting> saveFieldsSetting) {
		this.saveFieldsSetting = saveFieldsSetting;
	}
}
