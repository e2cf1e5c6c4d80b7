/*
 * Serializable node button whose identity is its alias alone. equals and hashCode look only at
 * alias, so buttons with different names or scripts but the same alias are equal and collapse to
 * one in a set. The constructors chain, each adding fields to the name-and-alias form, and fields
 * not passed stay null or false.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.io.Serializable;

/**
 * 节点按钮，以别名区分。
 */
public class Button implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String alias;
	private String description;
	private boolean supportScript;
	private String code;
	private String beforeScript;
	private String afterScript;

	public Button() {
	}

	public Button(String name, String alias) {
		this.name = name;
		this.alias = alias;
	}

	public Button(String name, String alias, boolean supportScript) {
		this(name, alias);
		this.supportScript = supportScript;
	}

	public Button(String name, String alias, String description, boolean supportScript) {
		this(name, alias, supportScript);
		this.description = description;
	}

	/**
	 * This script-carrying form leaves supportScript false and description null, so those must be
	 * set separately if needed.
	 */
	public Button(String name, String alias, String code, String beforeScript, String afterScript) {
		this(name, alias);
		this.code = code;
		this.beforeScript = beforeScript;
		this.afterScript = afterScript;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isSupportScript() {
		return supportScript;
	}

	public void setSupportScript(boolean supportScript) {
		this.supportScript = supportScript;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getBeforeScript() {
		return beforeScript;
	}

	public void setBeforeScript(String beforeScript) {
		this.beforeScript = beforeScript;
	}

	public String getAfterScript() {
		return afterScript;
	}

	public void setAfterScript(String afterScript) {
		this.afterScript = afterScript;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Button)) {
			return false;
		}
		// Reads the field directly. Two buttons without an alias count as equal.
		String other = ((Button) obj).alias;
		return alias == null ? other == null : alias.equals(other);
	}

	@Override
	public int hashCode() {
		// Zero for a null alias matches equals, which treats all null aliases as equal, so the
		// hash contract holds.
		return alias == null ? 0 : alias.hashCode();
	}
}
