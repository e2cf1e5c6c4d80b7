/*
 * Turns the bpm extension XML under a flow node into runtime settings on a BaseNodeDefine.
 * handleBaseNode first resolves each plugin element to a context bean named after the element and
 * sorts the contexts into task-AOP and general bpm lists. It then copies the node form and applies
 * user scripts, form init data, node attributes and buttons. handleSubForm builds the sub-process
 * helper forms on its own. Both methods only write to the define passed in, and each step returns
 * early when its XML section is absent or empty.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.constant.ScriptType;
import com.lc.ibps.bpmn.api.model.define.FieldInitSetting;
import com.lc.ibps.bpmn.api.model.define.FormInitItem;
import com.lc.ibps.bpmn.api.model.define.NodeAttributes;
import com.lc.ibps.bpmn.api.model.form.FormCategory;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.node.BaseNodeDefine;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.plugin.context.IPluginContext;
import com.lc.ibps.bpmn.api.plugin.context.ITaskAopPluginContext;
import com.lc.ibps.bpmn.api.plugin.def.ITaskAopPluginDefine;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.core.xml.BpmnXmlUtil;
import com.lc.ibps.bpmn.core.xml.element.FlowElement;
import com.lc.ibps.bpmn.core.xml.element.bpm.Attribute;
import com.lc.ibps.bpmn.core.xml.element.bpm.Attributes;
import com.lc.ibps.bpmn.core.xml.element.bpm.Buttons;
import com.lc.ibps.bpmn.core.xml.element.bpm.FieldSetting;
import com.lc.ibps.bpmn.core.xml.element.bpm.Form;
import com.lc.ibps.bpmn.core.xml.element.bpm.FormInitSetting;
import com.lc.ibps.bpmn.core.xml.element.bpm.InitItem;
import com.lc.ibps.bpmn.core.xml.element.bpm.Plugins;
import com.lc.ibps.bpmn.core.xml.element.bpm.SubProcessForm;
import com.lc.ibps.bpmn.core.xml.element.bpm.UserScript;
import com.lc.ibps.bpmn.core.xml.element.bpm.UserScripts;
import com.lc.ibps.bpmn.model.form.DefaultForm;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmPluginContext;
import com.lc.ibps.bpmn.plugin.core.context.AbstractTaskAopPluginContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * 
 * <pre> 
 * 描述：bpm扩展插件上下文帮助类
 * </pre>
 */
public class PluginContextUtil {
	protected static Logger LOGGER = LoggerFactory.getLogger(PluginContextUtil.class);
	/**
	 * 基础节点处理，处理以下配置：
	 * <pre>
	 * 节点扩展Plugins
	 * 节点初始化数据FormInitSetting
	 * 节点表单Form
	 * 节点用户自定义UserScripts
	 * 节点属性Attributes
	 * </pre>
	 */
	public static void handleBaseNode(BaseNodeDefine pluginDefine, FlowElement pluginElement) {
		// These lists reach the define only when a plugins section exists; without one, the define
		// keeps whatever plugin lists it already held.
		List<IBpmPluginContext> bpmPluginContextList = new ArrayList<IBpmPluginContext>();
		List<ITaskAopPluginContext> taskAopPluginContextList = new ArrayList<ITaskAopPluginContext>();

		//扫描插件
		Plugins plugins = BpmnXmlUtil.getPlugins(pluginElement);

		if (null != plugins) {
			List<Object> pluginObjs = plugins.getAny();
			Iterator<Object> iterator = pluginObjs.iterator();
			while (iterator.hasNext()) {
				Object obj = iterator.next();
				// Only DOM elements in the untyped any-list are treated as plugins; other entries,
				// such as text nodes, are skipped.
				if (obj instanceof Element) {
					Element element = (Element) obj;
					// The bean name is the element's local name plus "PluginContext", so a local
					// name of "message" looks up "messagePluginContext". When the lookup yields
					// null, the element is silently ignored.
					IPluginContext pluginContext = (IPluginContext) AppUtil.getBean(element.getLocalName() + "PluginContext");
					if (null != pluginContext) {
						if (pluginContext instanceof ITaskAopPluginContext) {
							// The parsed define must really be an ITaskAopPluginDefine, or the
							// cast throws at runtime.
							ITaskAopPluginDefine taskAopDefine = (ITaskAopPluginDefine) pluginContext.parse(element);
							((AbstractTaskAopPluginContext) pluginContext).setTaskAopPluginDef(taskAopDefine);
							// The setter call above requires the context to extend
							// AbstractTaskAopPluginContext, or the cast fails.
							taskAopPluginContextList.add((ITaskAopPluginContext) pluginContext);
						} else {
							// Contexts that are not task-AOP must extend AbstractBpmPluginContext
							// and implement IBpmPluginContext; otherwise one of the two casts
							// throws ClassCastException.
							IBpmPluginDefine bpmDefine = pluginContext.parse(element);
							((AbstractBpmPluginContext) pluginContext).setBpmPluginDefine(bpmDefine);
							bpmPluginContextList.add((IBpmPluginContext) pluginContext);
						}
					}
				}
			}
			// Both lists are set even when empty, so a node with an empty plugins section ends up
			// with empty lists rather than null.
			pluginDefine.setBpmPluginContextList(bpmPluginContextList);
			pluginDefine.setTaskAopPluginContextList(taskAopPluginContextList);
		}

		//表单
		Form xmlForm = BpmnXmlUtil.getForm(pluginElement);
		// Without a form element, the define's form is left unchanged.
		if (xmlForm != null) {

			IForm form = new DefaultForm();
			form.setName(xmlForm.getName());
			form.setEditUrl(xmlForm.getEditUrl());
			form.setFormValue(xmlForm.getFormValue());

			FormCategory formCategory = null;
			if (xmlForm.getType() != null) {
				// The XML type enum is resolved to a FormCategory through its string value().
				formCategory = FormCategory.get(xmlForm.getType().value());
			}
			form.setType(formCategory);
			form.setTemplateId(xmlForm.getTemplateId());
			form.setTemplateName(xmlForm.getTemplateName());

			pluginDefine.setForm(form);
		}

		// Each of these reads a different XML section and returns early on its own. A missing
		// section in one does not stop the others.
		applyUserScripts(pluginDefine, pluginElement);
		applyFormInitItems(pluginDefine, pluginElement);
		applyNodeAttributes(pluginDefine, pluginElement);
		applyButtons(pluginDefine, pluginElement);
	}

	private static void applyButtons(BaseNodeDefine define, FlowElement pluginElement) {
		// setButtons replaces the whole list. Because of the early returns below, an absent or
		// empty buttons section keeps any buttons already on the define.
		List<com.lc.ibps.bpmn.api.model.node.Button> data = new ArrayList<>();
		Buttons buttons = BpmnXmlUtil.getButtons(pluginElement);
		if (buttons == null) {
			return;
		}

		List<com.lc.ibps.bpmn.core.xml.element.bpm.Button> buttonList = buttons.getButton();
		if (BeanUtils.isEmpty(buttonList)) {
			return;
		}

		for (com.lc.ibps.bpmn.core.xml.element.bpm.Button button : buttonList) {
			// Constructor argument order is name, alias, code, before-script, after-script.
			data.add(new com.lc.ibps.bpmn.api.model.node.Button(button.getName(), button.getAlias(), button.getCode(), button.getBeforeScript(), button.getAfterScript()));
		}
		define.setButtons(data);
	}

	private static void applyNodeAttributes(BaseNodeDefine pluginDefine, FlowElement pluginElement) {
		// 属性
		Attributes attributes = BpmnXmlUtil.getAttributes(pluginElement);
		if (attributes == null) {
			return;
		}

		List<Attribute> attributeList = attributes.getAttribute();
		if (BeanUtils.isEmpty(attributeList)) {
			return;
		}

		// One NodeAttributes object, tagged with the node id, collects every attribute of this
		// node.
		NodeAttributes nodeAttributes = new NodeAttributes();
		nodeAttributes.setNodeId(pluginDefine.getNodeId());

		Attribute attribute = null;
		for (int i = 0, j = attributeList.size(); i < j; i++) {
			attribute = attributeList.get(i);
			// Each XML attribute name is used as a property name on NodeAttributes. If a name
			// repeats, the later value is applied last.
			BeanUtils.setProperty(nodeAttributes, attribute.getName(), attribute.getValue());
		}
		pluginDefine.addNodeProperties(nodeAttributes);
	}

	private static void applyFormInitItems(BaseNodeDefine pluginDefine, FlowElement pluginElement) {
		NodeType type = pluginDefine.getType();
		// Form init data is applied only to start, user-task and sign-task nodes; other node types
		// skip the whole section.
		if (!type.equals(NodeType.START) && !type.equals(NodeType.USERTASK) && !type.equals(NodeType.SIGNTASK)) {
			return;
		}
		// 初始化数据
		FormInitSetting formInitSetting = BpmnXmlUtil.getFormInitSetting(pluginElement);
		if (formInitSetting == null) {
			return;
		}

		List<InitItem> initItemList = formInitSetting.getInitItem();
		if (BeanUtils.isEmpty(initItemList)) {
			return;
		}

		FormInitItem formInitItem = null;
		InitItem.PrevSetting prevSetting = null;
		InitItem.SaveSetting saveSetting = null;
		// Each InitItem becomes one FormInitItem, appended to the define rather than replacing
		// earlier ones.
		for (InitItem initItem : initItemList) {
			formInitItem = new FormInitItem();
			formInitItem.setNodeId(pluginDefine.getNodeId());
			formInitItem.setParentDefKey(initItem.getParentDefKey());
			prevSetting = initItem.getPrevSetting();
			// A missing prev or save setting leaves the matching field list unset on the item.
			if (prevSetting != null) {
				formInitItem.setShowFieldsSetting(toFieldInitSettings(prevSetting.getFieldSetting()));
			}
			saveSetting = initItem.getSaveSetting();
			if (saveSetting != null) {
				formInitItem.setSaveFieldsSetting(toFieldInitSettings(saveSetting.getFieldSetting()));
			}
			pluginDefine.addFormInitItem(formInitItem);
		}
	}

	private static List<FieldInitSetting> toFieldInitSettings(List<FieldSetting> fieldSetting) {
		List<FieldInitSetting> fieldInitSettings = new ArrayList<>();
		// Settings are converted one-to-one in list order; the list and each source type must be
		// non-null for this loop to run.
		for (FieldSetting fieldSet : fieldSetting) {
			FieldInitSetting fieldInitSetting = new FieldInitSetting();
			fieldInitSetting.setBoDefCode(fieldSet.getBoDefCode());
			fieldInitSetting.setFieldName(fieldSet.getFieldName());
			fieldInitSetting.setFieldDesc(fieldSet.getFieldDesc());
			// The source type is stored as its string value(), not as the enum.
			fieldInitSetting.setSourceType(fieldSet.getSourceType().value());
			fieldInitSetting.setSetting(fieldSet.getSetting());
			fieldInitSettings.add(fieldInitSetting);
		}
		return fieldInitSettings;
	}

	/**
	 * 设置节点配置的脚本。
	 */
	private static void applyUserScripts(BaseNodeDefine pluginDefine, FlowElement pluginElement) {
		// 脚本
		UserScripts scripts = BpmnXmlUtil.getUserScripts(pluginElement);
		// Without a scripts section, the define's scripts are left as they were.
		if (scripts == null) {
			return;
		}

		List<UserScript> scriptList = scripts.getUserScript();
		for (UserScript script : scriptList) {
			// Scripts with an empty type are skipped. The others are keyed by the ScriptType whose
			// key matches the type's value().
			if (!BeanUtils.isEmpty(script.getUserScriptType())) {
				ScriptType type = ScriptType.fromKey(script.getUserScriptType().value());
				pluginDefine.addScript(type, script.getContent());
			}
		}
	}

	/**
	 * <pre>
	 * 处理子流程辅助表单
	 * 
	 * </pre>
	 */
	public static void handleSubForm(BaseNodeDefine pluginDefine, FlowElement pluginElement) {
		SubProcessForm subProcessForm = BpmnXmlUtil.getSubProcessForm(pluginElement);
		if (subProcessForm == null) {
			return;
		}

		// An empty form list returns before setSubProcFormList, so an existing sub-form list is
		// kept.
		List<Form> formList = subProcessForm.getForm();
		if (BeanUtils.isEmpty(formList)) {
			return;
		}

		List<IForm> formSubList = new ArrayList<IForm>();
		for (Form xmlForm : formList) {
			IForm form = new DefaultForm();
			form.setName(xmlForm.getName());
			form.setEditUrl(xmlForm.getEditUrl());
			form.setFormValue(xmlForm.getFormValue());

			// As with the node form, a sub-process form with no type keeps a null category.
			FormCategory formCategory = xmlForm.getType() == null ? null : FormCategory.get(xmlForm.getType().value());
			form.setType(formCategory);

			// The parent flow key is copied only when a category was resolved, so untyped
			// sub-process forms never carry one.
			if (formCategory != null) {
				form.setParentFlowKey(xmlForm.getParentFlowKey());
			}

			formSubList.add(form);
		}
		// Replaces the whole sub-process form list, keeping the same order as the XML forms.
		pluginDefine.setSubProcFormList(formSubList);
	}
}
