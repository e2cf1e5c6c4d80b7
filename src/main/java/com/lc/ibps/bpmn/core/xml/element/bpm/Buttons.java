/*
 * Wrapper collecting every button child element into a list of Button objects, in document order.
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
 * 节点按钮集合 bpm:buttons
 */
@XmlType(name = "")
@XmlRootElement(name = "buttons")
@XmlAccessorType(XmlAccessType.FIELD)
public class Buttons {
	@XmlElement(name = "button")
	protected List<Button> button;

	/**
	 * Created lazily on the first call, so it never returns null. Callers get the live field.
	 */
	public List<Button> getButton() {
		if (button == null) {
			button = new ArrayList<Button>();
		}
		return button;
	}
}
