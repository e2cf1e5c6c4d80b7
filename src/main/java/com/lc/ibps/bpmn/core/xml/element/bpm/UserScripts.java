/*
 * Wrapper collecting every userScript child element into a list of UserScript objects, in document
 * order.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 节点脚本集合 bpm:userScripts
 */
@XmlType(name = "")
@XmlRootElement(name = "userScripts")
@XmlAccessorType(XmlAccessType.FIELD)
public class UserScripts {
	@XmlElement(name = "userScript")
	protected List<UserScript> userScript;

	/**
	 * Lazily created, so the result is never null. Callers add to or read the live field.
	 */
	public List<UserScript> getUserScript() {
		if (userScript == null) {
			userScript = new ArrayList<UserScript>();
		}
		return userScript;
	}
}
