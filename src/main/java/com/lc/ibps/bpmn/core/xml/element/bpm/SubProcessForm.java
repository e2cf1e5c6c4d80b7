/*
 * Wrapper collecting every form child element of a subProcessForm into a list of Form objects, in
 * document order.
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
 * 子流程辅助表单 bpm:subProcessForm
 */
@XmlType(name = "")
@XmlRootElement(name = "subProcessForm")
@XmlAccessorType(XmlAccessType.FIELD)
public class SubProcessForm {
	@XmlElement(name = "form")
	protected List<Form> form;

	/**
	 * Created lazily, so the getter never returns null. It hands back the live field.
	 */
	public List<Form> getForm() {
		if (form == null) {
			form = new ArrayList<Form>();
		}
		return form;
	}
}
