/*
 * Serializable reference to a business object bound to a process: its key, a version and a
 * saveTable flag that defaults to false.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.io.Serializable;

/**
 * 流程绑定的业务对象。
 */
public class ProcBoDefine implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;
	/**
	 * Boxed, so an unset version stays null rather than becoming zero.
	 */
	private Integer version;
	// 是否保存到表
	private boolean saveTable;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public boolean isSaveTable() {
		return saveTable;
	}

	public void setSaveTable(boolean saveTable) {
		this.saveTable = saveTable;
	}
}
