/*
 * Wrapper collecting every initItem child element into a list of InitItem objects, in document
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
 * 表单初始化设置 bpm:formInitSetting
 */
@XmlType(name = "")
@XmlRootElement(name = "formInitSetting")
@XmlAccessorType(XmlAccessType.FIELD)
public class FormInitSetting {
	@XmlElement(name = "initItem")
	protected List<InitItem> initItem;

	/**
	 * Created lazily, so callers always get a non-null live list, empty when the element had no
	 * initItem children.
	 */
	public List<InitItem> getInitItem() {
		if (initItem == null) {
			initItem = new ArrayList<InitItem>();
		}
		return initItem;
	}
}
