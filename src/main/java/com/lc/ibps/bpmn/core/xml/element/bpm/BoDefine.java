/*
 * Binds the business object a flow is tied to: a key, an optional version and a saveTable flag,
 * all read from attributes.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 流程绑定的业务对象 bpm:boDefine
 */
@XmlType(name = "")
@XmlRootElement(name = "boDefine")
@XmlAccessorType(XmlAccessType.FIELD)
public class BoDefine {
	@XmlAttribute(name = "key")
	protected String key;
	@XmlAttribute(name = "version")
	protected Integer version;
	/**
	 * This is a primitive, so a missing saveTable attribute reads as false. By contrast, the boxed
	 * version stays null when absent.
	 */
	@XmlAttribute(name = "saveTable")
	protected boolean saveTable;

	public String getKey() {
		return key;
	}

	public Integer getVersion() {
		return version;
	}

	public boolean isSaveTable() {
		return saveTable;
	}
}
