/*
 * Parses BPMN xml into JAXB objects and reads the bpm extension elements of flow elements.
 * getDefinitionsByXml unmarshals the whole document through a lazily built shared JAXBContext. The
 * getters find one child of a flow element's extensionElements by namespace and local name via
 * getExtDom, then getExtElement unmarshals that DOM element into the requested class.
 * getPrivileges reads its element as raw DOM, and isAllowEmptyIdentity asks the IBpmDefineReader
 * bean for an already built node.
 */
package com.lc.ibps.bpmn.core.xml;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.core.xml.element.Definitions;
import com.lc.ibps.bpmn.core.xml.element.FlowElement;
import com.lc.ibps.bpmn.core.xml.element.ObjectFactory;
import com.lc.ibps.bpmn.core.xml.element.Process;
import com.lc.ibps.bpmn.core.xml.element.bpm.Attributes;
import com.lc.ibps.bpmn.core.xml.element.bpm.BoDefine;
import com.lc.ibps.bpmn.core.xml.element.bpm.Buttons;
import com.lc.ibps.bpmn.core.xml.element.bpm.Form;
import com.lc.ibps.bpmn.core.xml.element.bpm.FormInitSetting;
import com.lc.ibps.bpmn.core.xml.element.bpm.Plugins;
import com.lc.ibps.bpmn.core.xml.element.bpm.SubProcessForm;
import com.lc.ibps.bpmn.core.xml.element.bpm.UserScripts;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <pre>
 * 描述：BPMN xml 解析工具类（JAXB）
 * </pre>
 */
public class BpmnXmlUtil {
	/**
	 * The namespace an extension element must carry for getExtDom to match it.
	 */
	public static final String BPM_NS = "http://www.bpmhome.cn/bpm";

	/**
	 * Created once on first use and then shared; access goes only through the synchronized
	 * getContext.
	 */
	private static JAXBContext jaxbContext;

	private static synchronized JAXBContext getContext() throws JAXBException {
		if (jaxbContext == null) {
			// The bpm classes are listed beside ObjectFactory so the same context can also
			// unmarshal extension elements into them.
			jaxbContext = JAXBContext.newInstance(ObjectFactory.class, Attributes.class, BoDefine.class, Buttons.class, Form.class, FormInitSetting.class, Plugins.class, SubProcessForm.class, UserScripts.class);
		}
		return jaxbContext;
	}

	/**
	 * 解析bpmn xml，xml为空或根元素不是definitions时返回null
	 */
	public static Definitions getDefinitionsByXml(String bpmnXml) throws JAXBException, IOException {
		if (StringUtil.isEmpty(bpmnXml)) {
			return null;
		}
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// 不读取DTD及外部实体
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		try {
			XMLStreamReader reader = factory.createXMLStreamReader(new StringReader(bpmnXml));
			// Unmarshalling from this StAX reader makes the factory settings above apply to the
			// parse.
			Object result = getContext().createUnmarshaller().unmarshal(reader);
			reader.close();
			// A document whose root maps to another class yields null rather than a cast error.
			return result instanceof Definitions ? (Definitions) result : null;
		} catch (XMLStreamException e) {
			// StAX failures are rethrown as IOException with the original as cause, while JAXB
			// failures propagate as JAXBException.
			throw new IOException(e.getMessage(), e);
		}
	}

	public static Process getProcess(Definitions definitions) {
		if (definitions == null || BeanUtils.isEmpty(definitions.getProcess())) {
			return null;
		}
		// Only the first process is used; further process elements are ignored.
		return definitions.getProcess().get(0);
	}

	/**
	 * 节点是否允许执行人为空（节点属性 allowEmptyIdentity）
	 */
	public static boolean isAllowEmptyIdentity(String procDefId, String nodeId) {
		IBpmDefineReader bpmDefineReader = AppUtil.getBean(IBpmDefineReader.class);
		IBpmNodeDefine nodeDefine = bpmDefineReader.getNode(procDefId, nodeId);
		// A missing node or missing local properties both mean false.
		if (nodeDefine == null || nodeDefine.getLocalProperties() == null) {
			return false;
		}
		return nodeDefine.getLocalProperties().isAllowEmptyIdentity();
	}

	/**
	 * These getters differ only in the local name they look up, and each returns null when that
	 * element is absent.
	 */
	public static Plugins getPlugins(FlowElement flowElement) {
		return getExtElement(flowElement, "plugins", Plugins.class);
	}

	public static Form getForm(FlowElement flowElement) {
		return getExtElement(flowElement, "form", Form.class);
	}

	/**
	 * 流程的全局表单 bpm:globalForm
	 */
	public static Form getGlobalForm(FlowElement flowElement) {
		return getExtElement(flowElement, "globalForm", Form.class);
	}

	/**
	 * 流程的实例表单 bpm:instForm
	 */
	public static Form getInstForm(FlowElement flowElement) {
		return getExtElement(flowElement, "instForm", Form.class);
	}

	/**
	 * 流程绑定的业务对象 bpm:boDefine
	 */
	public static BoDefine getBoDefine(FlowElement flowElement) {
		return getExtElement(flowElement, "boDefine", BoDefine.class);
	}

	public static Buttons getButtons(FlowElement flowElement) {
		return getExtElement(flowElement, "buttons", Buttons.class);
	}

	public static Attributes getAttributes(FlowElement flowElement) {
		return getExtElement(flowElement, "attributes", Attributes.class);
	}

	public static FormInitSetting getFormInitSetting(FlowElement flowElement) {
		return getExtElement(flowElement, "formInitSetting", FormInitSetting.class);
	}

	public static UserScripts getUserScripts(FlowElement flowElement) {
		return getExtElement(flowElement, "userScripts", UserScripts.class);
	}

	public static SubProcessForm getSubProcessForm(FlowElement flowElement) {
		return getExtElement(flowElement, "subProcessForm", SubProcessForm.class);
	}

	/**
	 * 会签节点的特权（bpm:privileges 的每个 bpm:privilege）
	 */
	public static List<PrivilegeItem> getPrivileges(FlowElement flowElement) {
		List<PrivilegeItem> items = new ArrayList<PrivilegeItem>();
		Element privileges = getExtDom(flowElement, "privileges");
		// getElementsByTagNameNS matches bpm:privilege at any depth below bpm:privileges, in
		// document order. Without bpm:privileges the list stays empty.
		NodeList list = privileges == null ? null : privileges.getElementsByTagNameNS(BPM_NS, "privilege");
		for (int i = 0; list != null && i < list.getLength(); i++) {
			PrivilegeItem item = new PrivilegeItem();
			item.setPrivilegeMode(((Element) list.item(i)).getAttribute("privilegeMode"));
			item.setUsers(((Element) list.item(i)).getAttribute("users"));
			items.add(item);
		}
		return items;
	}

	/**
	 * 取元素 extensionElements 中名为 name 的 bpm 元素，没有时返回null
	 */
	private static <T> T getExtElement(FlowElement flowElement, String name, Class<T> clazz) {
		Element element = getExtDom(flowElement, name);
		try {
			// Unmarshalling with an explicit class accepts an element that is not a registered
			// root, such as bpm:form into Form. JAXBException is wrapped in BaseException, which
			// must be unchecked since this method declares no throws.
			return element == null ? null : getContext().createUnmarshaller().unmarshal(element, clazz).getValue();
		} catch (JAXBException e) {
			throw new BaseException(e);
		}
	}

	private static Element getExtDom(FlowElement flowElement, String name) {
		if (flowElement == null || flowElement.getExtensionElements() == null) {
			return null;
		}
		for (Element element : flowElement.getExtensionElements().getAny()) {
			// Both namespace and local name must match, and the first match wins, so a repeated
			// extension element is ignored.
			if (BPM_NS.equals(element.getNamespaceURI()) && name.equals(element.getLocalName())) {
				return element;
			}
		}
		return null;
	}
}
