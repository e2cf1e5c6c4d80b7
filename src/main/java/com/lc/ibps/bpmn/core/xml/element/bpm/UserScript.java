/*
 * Binds one node script: the attribute selects its UserScriptType, and the element's own text is
 * the script body.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * 节点脚本 bpm:userScript，脚本内容为元素文本
 */
@XmlType(name = "")
@XmlAccessorType(XmlAccessType.FIELD)
public class UserScript {
	@XmlAttribute(name = "userScriptType")
	protected UserScriptType userScriptType;
	/**
	 * Takes the element's text content. For example, a userScript element wrapping "return 1;"
	 * sets content to that string.
	 */
	@XmlValue
	protected String content;

	public UserScriptType getUserScriptType() {
		return userScriptType;
	}

	public String getContent() {
		return content;
	}
}
