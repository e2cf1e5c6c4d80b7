package com.lc.ibps.bpmn.api.model.define;

import java.io.Serializable;

/**
 * 节点脚本设置。
 */
public class UserScript implements Serializable {
	/**
	 * One script of a node, given as its type key and its text.
	 */
	private static final long serialVersionUID = 1L;

	// 脚本类型，ScriptType的key
	private String type;
	/**
	 * The script text, stored unparsed.
	 */
	private String content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
