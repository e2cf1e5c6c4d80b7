package com.lc.ibps.bpmn.core.xml;

import com.lc.ibps.bpmn.core.xml.element.Definitions;
import com.lc.ibps.bpmn.core.xml.element.FlowElement;
import com.lc.ibps.bpmn.core.xml.element.Process;
import com.lc.ibps.bpmn.core.xml.element.bpm.Attributes;
import com.lc.ibps.bpmn.core.xml.element.bpm.Buttons;
import com.lc.ibps.bpmn.core.xml.element.bpm.Form;
import com.lc.ibps.bpmn.core.xml.element.bpm.FormInitSetting;
import com.lc.ibps.bpmn.core.xml.element.bpm.Plugins;
import com.lc.ibps.bpmn.core.xml.element.bpm.SubProcessForm;
import com.lc.ibps.bpmn.core.xml.element.bpm.UserScripts;

import java.io.IOException;

import javax.xml.bind.JAXBException;

/**
 * <pre>
 * 描述：BPMN xml 解析工具类（JAXB）
 * </pre>
 */
public class BpmnXmlUtil {

	public static Definitions getDefinitionsByXml(String bpmnXml) throws JAXBException, IOException {
		throw new UnsupportedOperationException();
	}

	public static Process getProcess(Definitions definitions) {
		throw new UnsupportedOperationException();
	}

	/**
	 * 节点是否允许执行人为空
	 */
	public static boolean isAllowEmptyIdentity(String procDefId, String nodeId) {
		throw new UnsupportedOperationException();
	}

	public static Plugins getPlugins(FlowElement flowElement) {
		throw new UnsupportedOperationException();
	}

	public static Form getForm(FlowElement flowElement) {
		throw new UnsupportedOperationException();
	}

	public static Buttons getButtons(FlowElement flowElement) {
		throw new UnsupportedOperationException();
	}

	public static Attributes getAttributes(FlowElement flowElement) {
		throw new UnsupportedOperationException();
	}

	public static FormInitSetting getFormInitSetting(FlowElement flowElement) {
		throw new UnsupportedOperationException();
	}

	public static UserScripts getUserScripts(FlowElement flowElement) {
		throw new UnsupportedOperationException();
	}

	public static SubProcessForm getSubProcessForm(FlowElement flowElement) {
		throw new UnsupportedOperationException();
	}
}
