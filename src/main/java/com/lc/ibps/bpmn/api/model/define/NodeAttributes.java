package com.lc.ibps.bpmn.api.model.define;

import java.io.Serializable;

/**
 * 节点属性，属性名与定义XML中节点属性的名称一致。
 */
public class NodeAttributes implements Serializable {
	/**
	 * Per-node flags, both primitive booleans that default to false when unset.
	 */
	private static final long serialVersionUID = 1L;

	private String nodeId;
	// 是否已配置按钮
	private boolean buttonInitialized;
	// 执行人为空时是否跳过（不报错）
	private boolean allowEmptyIdentity;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public boolean isButtonInitialized() {
		return buttonInitialized;
	}

	public void setButtonInitialized(boolean buttonInitialized) {
		this.buttonInitialized = buttonInitialized;
	}

	public boolean isAllowEmptyIdentity() {
		return allowEmptyIdentity;
	}

	public void setAllowEmptyIdentity(boolean allowEmptyIdentity) {
		this.allowEmptyIdentity = allowEmptyIdentity;
	}
}
