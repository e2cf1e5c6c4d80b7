/*
 * Maps the tokens allowed in a userScriptType attribute onto four enum constants.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * 节点脚本类型（与 api ScriptType 的 key 一致）
 */
@XmlType(name = "userScriptType")
@XmlEnum
public enum UserScriptType {
	@XmlEnumValue("start")
	START("start"),
	@XmlEnumValue("end")
	END("end"),
	@XmlEnumValue("create")
	CREATE("create"),
	@XmlEnumValue("complete")
	COMPLETE("complete");

	private final String value;

	UserScriptType(String value) {
		this.value = value;
	}

	/**
	 * Returns the XML token. For example, COMPLETE.value() is "complete".
	 */
	public String value() {
		return value;
	}
}
