/*
 * Builds and edits process-definition XML, both as strings and as dom4j trees. The form builders
 * turn an IForm into a single element with attributes; the tag passed in marks it as a global,
 * instance or node form. The handle* methods delete or swap one child element under a parent. They
 * find that parent by dom4j XPath, by the simplified path walker selectSingleElement, or by an id
 * search followed by its extensionElements child. Each build* wrapper parses a string, runs the
 * matching handle* method on the root and serializes the changed tree. getNewXml loads stored
 * definition XML by id and layers global and then node settings onto it.
 */
package com.lc.ibps.bpmn.utils;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.core.xml.element.bpm.FormCategory;
import com.lc.ibps.bpmn.helper.BpmDefineSettinglBuilder;
import com.lc.ibps.bpmn.helper.BpmDefineXmlBuilder;
import com.lc.ibps.bpmn.model.setting.BpmDefineSetting;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;
import com.lc.ibps.bpmn.repository.BpmDefineXmlRepository;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * <pre>
 * 描述：流程定义xml处理工具类
 * </pre>
 */
public class BpmDefineXmlUtil {

	public static String buildGlobalFormXml(IForm form) {
		return buildFormXmlWithTag(form, "bpm:globalForm");
	}

	public static String buildInstFormXml(IForm form) {
		return buildFormXmlWithTag(form, "bpm:instForm");
	}

	public static String buildFormXml(IForm form) {
		return buildFormXmlWithTag(form, "bpm:form");
	}

	/**
	 * Returns an empty string when the form or its type is empty, and also when the builder
	 * throws, so callers cannot tell a failure from a missing form.
	 */
	private static String buildFormXmlWithTag(IForm form, String tag) {
		String xml = "";

		// Because the type is checked here, the type ternary below always takes
		// form.getType().value().
		if (BeanUtils.isEmpty(form) || BeanUtils.isEmpty(form.getType())) {
			return xml;
		}

		try {
			// An empty version or mobileVersion is written as "0"; any other value is written with
			// String.valueOf, so a version of 3 becomes "3".
			XMLBuilder builder = XMLBuilder.create(tag).a("xmlns:bpm", "http://www.bpmhome.cn/bpm").a("name", form.getName()).a("key", form.getKey()).a("version", BeanUtils.isEmpty(form.getVersion()) ? "0" : String.valueOf(form.getVersion())).a("type", BeanUtils.isEmpty(form.getType()) ? "" : form.getType().value()).a("formValue", form.getFormValue()).a("templateId", form.getTemplateId()).a("templateName", form.getTemplateName()).a("mobileName", form.getMobileName()).a("mobileValue", form.getMobileValue()).a("mobileVersion", BeanUtils.isEmpty(form.getMobileVersion()) ? "0" : String.valueOf(form.getMobileVersion())).a("mobileUrl", form.getMobileUrl());
			// editUrl is written only for FRAME and URL_LOAD forms; other categories never carry
			// it.
			if (FormCategory.FRAME.value().equals(form.getType().value()) || FormCategory.URL_LOAD.value().equals(form.getType().value())) {
				builder.a("editUrl", form.getEditUrl());
			}
			if (BeanUtils.isNotEmpty(form.getParentFlowKey())) {
				builder.a("parentFlowKey", form.getParentFlowKey());
			}

			// Handler attributes exist only on IExtForm forms, and each is written only when it is
			// non-empty.
			if (form instanceof IExtForm) {
				IExtForm extParam = (IExtForm) form;
				String prevHandler = extParam.getPrevHandler();
				if (BeanUtils.isNotEmpty(prevHandler)) {
					builder.a("prevHandler", prevHandler); // 前处理器
				}

				String postHandler = extParam.getPostHandler();
				if (BeanUtils.isNotEmpty(postHandler)) {
					builder.a("postHandler", postHandler); // 后处理器
				}
			}

			xml = builder.asString();
		} catch (ParserConfigurationException e) {
			// Each of the three catch blocks prints the stack trace and falls through, leaving xml
			// as the empty string.
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}

		return xml;
	}

	// 以下是解析xml

	public static String buildXml(String xml, String replaceNode, String parentPath, String xPath) {
		return buildXml(Dom4jUtil.loadXml(xml).getRootElement(), replaceNode, parentPath, xPath);
	}

	public static String buildXml(Element rootElement, String replaceNode, String parentPath, String xPath) {
		handleXmlDom(rootElement, replaceNode, parentPath, xPath);
		return rootElement.asXML();
	}

	/**
	 * Both paths are evaluated as dom4j XPath against rootElement. When a change is made,
	 * parentPath must select an element, because parentElement is used without a null check.
	 */
	public static void handleXmlDom(Element rootElement, String replaceNode, String parentPath, String xPath) {
		Element parentElement = (Element) rootElement.selectSingleNode(parentPath);// 子节点所属父节点
		Element source = (Element) rootElement.selectSingleNode(xPath);// 被替换的子节点

		// An empty replaceNode with no matching source changes nothing.
		if (StringUtil.isEmpty(replaceNode) && source != null) {
			// 当替换节点为空时，如果原子节点不为空，那么就清除原子节点
			parentElement.remove(source);
			return;
		}

		// The old node is removed and the parsed one is appended at the end of the parent's
		// children, so a replaced node moves to the last position.
		if (StringUtil.isNotEmpty(replaceNode)) {
			Document replaceDm = Dom4jUtil.loadXml(replaceNode);
			Element replaceElement = replaceDm.getRootElement();// 新替换节点

			if (source != null) {
				// 1.节点存在，先删除后添加
				parentElement.remove(source);
			}
			// 2.添加新节点
			parentElement.add(replaceElement);
		}

	}

	public static String buildNewXmlByXPath(String xml, String replaceNode, String parentPath, String xPath) {
		return buildNewXmlByXPath(Dom4jUtil.loadXml(xml).getRootElement(), replaceNode, parentPath, xPath);
	}

	public static String buildNewXmlByXPath(Element rootElement, String replaceNode, String parentPath, String xPath) {
		handleNewXmlDomByXPath(rootElement, replaceNode, parentPath, xPath);
		return rootElement.asXML();
	}

	/**
	 * Works like handleXmlDom, but both paths go through selectSingleElement. Only name and
	 * name[attr='v'] steps are understood, and they are matched starting from the root's children.
	 */
	public static void handleNewXmlDomByXPath(Element rootElement, String replaceNode, String parentPath, String xPath) {
		Element parentElement = selectSingleElement(rootElement, parentPath);// 子节点所属父节点
		Element source = selectSingleElement(rootElement, xPath);// 被替换的子节点

		if (StringUtil.isEmpty(replaceNode) && source != null) {
			// 当替换节点为空时，如果原子节点不为空，那么就清除原子节点
			parentElement.remove(source);
			return;
		}

		if (StringUtil.isNotEmpty(replaceNode)) {
			Document replaceDm = Dom4jUtil.loadXml(replaceNode);
			Element replaceElement = replaceDm.getRootElement();// 新替换节点

			if (source != null) {
				// 1.节点存在，先删除后添加
				parentElement.remove(source);
			}
			// 2.添加新节点
			parentElement.add(replaceElement);
		}

	}

	public static String buildNewXml(String xml, String replaceNode, String id, String childName) {
		return buildNewXml(Dom4jUtil.loadXml(xml).getRootElement(), replaceNode, id, childName);
	}

	public static String buildNewXml(Element rootElement, String replaceNode, String id, String childName) {
		handleNewXmlDom(rootElement, replaceNode, id, childName);
		return rootElement.asXML();
	}

	public static void handleNewXmlDom(Element rootElement, String replaceNode, String id, String childName) {
		// The "*" key searches every descendant, so an element with this id is found at any depth.
		Element element = elementByID(rootElement,"*", id);
		if (element == null) { // 根据id获取节点，如果节点不存在则退出
			return;
		}
		// Only the first extensionElements child of the matched element is used, and within it
		// only the first child named childName.
		Element parentElement = element.element("extensionElements");// 子节点所属的父节点对象
		if (parentElement == null) {// 该节点为空节点，无需处理
			return;
		}

		Element source = parentElement.element(childName);// 被替换的子节点

		if (StringUtil.isEmpty(replaceNode) && source != null) {
			// 当替换节点为空时，如果原子节点不为空，那么就清除原子节点
			parentElement.remove(source);
			return;
		}

		if (StringUtil.isNotEmpty(replaceNode)) {
			Document replaceDm = Dom4jUtil.loadXml(replaceNode);
			Element replaceElement = replaceDm.getRootElement();// 新替换节点

			if (source != null) {
				// 1.节点存在，先删除后添加
				parentElement.remove(source);
			}
			// 2.添加新节点
			parentElement.add(replaceElement);
		}

	}

	/**
	 * 通过节点ID , 获取节点, 如果节点不存在返回null
	 * 
	 * @param rootEle
	 * @param key
	 * @param elementID
	 * @return
	 */
	public static Element elementByID(Element rootEle, String key, String elementID) {
		Element element = elementByAttribute(rootEle, key, "id", elementID);
		return element;
	}

	/**
	 * 通过节点属性 , 获取节点, 如果节点不存在返回null
	 * 
	 * @param rootEle
	 * @param key
	 * @param attributeName
	 *            查询属性的名称
	 * @param elementValue
	 *            查询属性的值
	 * @return
	 */
	public static Element elementByAttribute(Element rootEle, String key, String attributeName, String elementValue) {
		List<Element> elementList;
		// With "*" every child is a candidate; otherwise only children with that name are.
		if ("*".equals(key)) {
			elementList = rootEle.elements();
		} else {
			elementList = rootEle.elements(key);
		}

		if (BeanUtils.isEmpty(elementList)) {
			return null;
		}

		// 不判断 attributeName,则返回第一个
		if (BeanUtils.isEmpty(attributeName)) {
			// Without an attribute filter, the search returns the first matching direct child and
			// does not recurse.
			return elementList.get(0);
		}

		int size = elementList.size();
		for (int i = 0; i < size; i++) {
			Element element = elementList.get(i);
			String id = element.attributeValue(attributeName);
			// Empty attribute values never match, so searching for an empty elementValue returns
			// null.
			if (StringUtil.isNotEmpty(id) && id.equals(elementValue)) {
				return element;
			}else {
				// The depth-first search recurses with the same key. A named key therefore
				// descends only through chains of same-named elements, while "*" walks the whole
				// subtree.
				Element ele = elementByAttribute(element, key, attributeName, elementValue);
				if (BeanUtils.isNotEmpty(ele)) {
					return ele;
				}
			}
			
		}

		return null;
	}

	/**
	 * 通过 xpath 查找节点, 节点筛选条件支持单个属性 例如: /process/userTask[id='approvalTask']
	 * 
	 * @param rootElement
	 * @param xPath
	 * @return
	 */
	public static Element selectSingleElement(Element rootElement, String xPath) { 
		Element child = null; 

		if (StringUtil.isEmpty(xPath)) {
			return null;
		}

		// 获取 xpath 节点
		String[] nodes = xPath.split("/");
		// For "/process/userTask[id='approvalTask']", the segments are "", "process" and
		// "userTask[id='approvalTask']". The last segment yields node "userTask", attributes
		// ["id", "'approvalTask'"] and the value approvalTask.
		for (String node : nodes) {
			String attributeName = null;
			String attributeValue = null;

			// Empty segments, such as the one produced by a leading or doubled slash, are skipped.
			if (!StringUtil.isEmpty(node)) {
				Pattern conditionPattern = Pattern.compile("\\[(.*?)\\]");
				Matcher conditionMatcher = conditionPattern.matcher(node);
				if (conditionMatcher.find()) {
					String group = conditionMatcher.group(1);
					node = node.replace(conditionMatcher.group(0), "");
					String[] attributes = group.split("=");
					// A condition that does not split into exactly two parts, such as [a=b=c] or
					// [a], makes the loop skip the whole segment without moving down.
					if (attributes.length != 2) {
						continue;
					}
					attributeName = attributes[0];
					// Every single quote is removed, not just the ones at the ends.
					attributeValue = attributes[1].replaceAll("'", "");
				}

				// The first segment is matched among the root's children, never against the root
				// itself. Each later step then searches from the element found by the previous
				// step.
				child = elementByAttribute(rootElement,node, attributeName, attributeValue);
				if(child == null){
					return null;
				}
				rootElement = child;
			}
		}

		// Returns null when every segment was skipped, for example with "/".
		return child;
	}

	/**
	 * 通过 xpath 查找节点, 节点筛选条件支持单个属性 例如: /process/userTask[id='approvalTask']
	 * 
	 * @param bpmnXml
	 * @param xPath
	 * @return
	 */
	public static Element selectSingleElement(String bpmnXml, String xPath) {

		// The XML is parsed before the path is checked; apart from that, the walk is identical to
		// the Element overload.
		Element rootElement = Dom4jUtil.loadXml(bpmnXml).getRootElement();
		Element child = null;

		if (StringUtil.isEmpty(xPath)) {
			return null;
		}

		// 获取 xpath 节点
		String[] nodes = xPath.split("/");
		for (String node : nodes) {
			String attributeName = null;
			String attributeValue = null;

			if (!StringUtil.isEmpty(node)) {
				Pattern conditionPattern = Pattern.compile("\\[(.*?)\\]");
				Matcher conditionMatcher = conditionPattern.matcher(node);
				if (conditionMatcher.find()) {
					String group = conditionMatcher.group(1);
					node = node.replace(conditionMatcher.group(0), "");
					String[] attributes = group.split("=");
					if (attributes.length != 2) {
						continue;
					}
					attributeName = attributes[0];
					attributeValue = attributes[1].replaceAll("'", "");
				}
				
				child = elementByAttribute(rootElement,node, attributeName, attributeValue);
				if(child == null){
					return null;
				}
				rootElement = child;
			}
		}
		
		return child;
	}

	/**
	 * flowDefId must identify stored definition XML, and setting is the global configuration text
	 * handed to BpmDefineSettinglBuilder.
	 */
	public static String getNewXml(String flowDefId, String setting) {
		// 1.获取流程定义xml文件
		BpmDefineXmlRepository bpmDefineXmlRepository = AppUtil.getBean(BpmDefineXmlRepository.class);
		BpmDefineXmlPo defineXmlPo = bpmDefineXmlRepository.get(flowDefId);
		// When no XML is stored for the id, the method throws instead of returning null.
		if (BeanUtils.isEmpty(defineXmlPo)) {
			throw new BaseException("流程定义xml不存在！流程定义ID【" + flowDefId + "】");
		}

		String defXml = defineXmlPo.getBpmnXml();
		// 2.加载流程全局配置定义
		BpmDefineSetting bpmDefineSetting = BpmDefineSettinglBuilder.build(setting);
		// 3.构建全局配置xml
		defXml = BpmDefineXmlBuilder.buildGlobalXml(bpmDefineSetting, defXml);
		// 4.构建节点配置xml
		defXml = BpmDefineXmlBuilder.buildNodeXml(bpmDefineSetting, defXml);

		return defXml;
	}
}
