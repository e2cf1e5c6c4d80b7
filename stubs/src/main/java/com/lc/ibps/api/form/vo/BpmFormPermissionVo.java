// Stands in for the platform's api module (com.lc.ibps.api.form.vo): copy the form permissions of a flow key.
package com.lc.ibps.api.form.vo;

import java.io.Serializable;

public class BpmFormPermissionVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String oldFlowKey;
	private final String newFlowKey;

	public BpmFormPermissionVo(String oldFlowKey, String newFlowKey) {
		this.oldFlowKey = oldFlowKey;
		this.newFlowKey = newFlowKey;
	}

	public String getOldFlowKey() {
		return oldFlowKey;
	}

	public String getNewFlowKey() {
		return newFlowKey;
	}
}
