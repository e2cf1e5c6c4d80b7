/*
 * Rewrites a BPMN definition XML string from a settings object by passing it through a chain of
 * handler beans, each taking the current XML, an id and one piece of configuration and returning
 * new XML. buildGlobalXml applies the process-level settings under the definition id. buildNodeXml
 * walks the configured nodes and picks the steps by node type. The XML string is threaded from one
 * call's output into the next call's input, so the order of calls is the order in which handlers
 * see and change the document. Handler beans are looked up through AppUtil.getBean at each use
 * rather than kept in fields.
 */
package com.lc.ibps.bpmn.helper;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.define.UserScript;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.node.Attribute;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.api.model.node.SignRule;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.service.BpmDefConditionService;
import com.lc.ibps.bpmn.core.engine.def.handler.AbstractBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.AttributesBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.AutoTaskBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.BoBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.ButtonsBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.FormBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.FormOpinionsBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.GlobalFormBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.InstFormBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.PluginBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.PrivilegeBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.SignRulesBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.TransRulesBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.UserScriptBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.VariablesBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.model.setting.BpmDefineGlobal;
import com.lc.ibps.bpmn.model.setting.BpmDefineNode;
import com.lc.ibps.bpmn.model.setting.BpmDefineSetting;
import com.lc.ibps.bpmn.plugin.execution.procnotify.context.ProcNotifyPluginContext;
import com.lc.ibps.bpmn.plugin.task.userassign.context.UserAssignPluginContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BpmDefineXmlBuilder {
	/**
	 * The order is fixed: business object, global form, default instance form, opinion fields,
	 * attributes, variables, then the optional process-notify plugin. Each handler receives the
	 * XML produced by the one before it.
	 */
	public static String buildGlobalXml(BpmDefineSetting setting, String oldBpmnXml) {
		BpmDefineGlobal defineGlobal = setting.getGlobal();
		String defId = defineGlobal.getId();
		String newBpmSchema = oldBpmnXml;
		
		// 业务对象定义
		ProcBoDefine define = defineGlobal.getBo();
		// The variable is typed as the abstract handler, so the same local is reused for each bean
		// lookup in this method.
		AbstractBpmnNodeXmlHandler nodeXmlHandler = AppUtil.getBean(BoBpmnNodeXmlHandler.class);
		newBpmSchema = nodeXmlHandler.genNewXmlByBpmnXml(newBpmSchema, defId, define);

		// 全局表单
		IExtForm extForm = defineGlobal.getGlobalForm();
		nodeXmlHandler = AppUtil.getBean(GlobalFormBpmnNodeXmlHandler.class);
		newBpmSchema = nodeXmlHandler.genNewXmlByBpmnXml(newBpmSchema, defId, extForm);
		
		// 默认新建表单
		IForm form = defineGlobal.getInstForm();
		nodeXmlHandler = AppUtil.getBean(InstFormBpmnNodeXmlHandler.class);
		newBpmSchema = nodeXmlHandler.genNewXmlByBpmnXml(newBpmSchema, defId, form);

		// 意见字段
		List<?> formOpinionList = defineGlobal.getFormOpinionList();
		nodeXmlHandler = AppUtil.getBean(FormOpinionsBpmnNodeXmlHandler.class);
		newBpmSchema = nodeXmlHandler.genNewXmlByBpmnXml(newBpmSchema, defId, formOpinionList);
		
		// 属性
		newBpmSchema = buildAttributesXml(defId, newBpmSchema, defineGlobal.getAttributes());
		
		// 全局变量
		List<?> variables = defineGlobal.getVariables();
		nodeXmlHandler = AppUtil.getBean(VariablesBpmnNodeXmlHandler.class);
		newBpmSchema = nodeXmlHandler.genNewXmlByBpmnXml(newBpmSchema, defId, variables);

		// 流程通知
		String procNotify = defineGlobal.getProcNotify();
		// The process-notify plugin is written only when its JSON is non-empty. A fresh list
		// holding just this one context goes to the plugin handler.
		if (StringUtil.isNotEmpty(procNotify)) {
			List<IBpmPluginContext> plugins = new ArrayList<>();
			ProcNotifyPluginContext procNotifyPluginContext = new ProcNotifyPluginContext();
			// parseJson returns the plugin definition, which must be set back on the same context
			// before the context is added to the list.
			IBpmPluginDefine bpmPluginDefine = procNotifyPluginContext.parseJson(procNotify);
			procNotifyPluginContext.setBpmPluginDefine(bpmPluginDefine);
			plugins.add(procNotifyPluginContext);

			newBpmSchema = buildPluginXml(defId, newBpmSchema, plugins);
		}

		return newBpmSchema;
	}

	/**
	 * Returns the input unchanged when there are no nodes. Otherwise each node's edits apply to
	 * the XML already changed by the nodes before it in list order.
	 */
	public static String buildNodeXml(BpmDefineSetting setting, String oldBpmnXml) {
		List<BpmDefineNode> nodes = setting.getNodes();
		if(BeanUtils.isEmpty(nodes)) {
			return oldBpmnXml;
		}
		
		String definitionXml = oldBpmnXml;
		for(BpmDefineNode node:nodes) {
			String nodeType = node.getNodeType();
			String nodeId = node.getId();
		
			// NodeType.get maps the string to the enum constant. Node types with no case fall to
			// default and leave the XML as it is.
			switch (NodeType.get(nodeType)) {
			case START:
			{
				definitionXml = buildUserScriptXml(nodeId, definitionXml, node.getScripts());
				definitionXml = buildButtonsXml(nodeId, definitionXml, node.getButtons());
				definitionXml = buildAttributesXml(nodeId, definitionXml, node.getAttributes());
				break;
			}
			// Sign tasks get the same processing as plain user tasks. Their sign rule and
			// privileges are then written after the plugins.
			case SIGNTASK:
			{				
				// buildUserTaskXml fills this list with the user-assign and process-notify
				// contexts, and buildPluginXml writes them afterwards. The plugins can only be
				// written once that call has returned.
				List<IBpmPluginContext> plugins = new ArrayList<>();
				definitionXml = buildUserTaskXml(nodeId, definitionXml, node, plugins);
				definitionXml = buildPluginXml(nodeId, definitionXml, plugins);
				definitionXml = buildSignRuleXml(nodeId, definitionXml, node.getSignRule());
				definitionXml = buildPrivilegeXml(nodeId, definitionXml, node.getPrivileges());
				break;
			}
			case USERTASK:
			{
				List<IBpmPluginContext> plugins = new ArrayList<>();
				definitionXml = buildUserTaskXml(nodeId, definitionXml, node, plugins);
				definitionXml = buildPluginXml(nodeId, definitionXml, plugins);
				break;
			}
			// Both gateway kinds store their branch conditions through the condition service.
			case EXCLUSIVEGATEWAY:
				definitionXml = buildConditionXml(nodeId, definitionXml, node.getConditions());
				break;
			case INCLUSIVEGATEWAY:
				definitionXml = buildConditionXml(nodeId, definitionXml, node.getConditions());
				break;
			// Service, receive and script tasks all share the auto-task handler and pass it the
			// node's plugin JSON.
			case SERVICETASK:
				definitionXml = buildAutoTaskXml(nodeId, definitionXml, node);
				break;
			case RECEIVETASK:
				definitionXml = buildAutoTaskXml(nodeId, definitionXml, node);
				break;
			case SCRIPTTASK:
				definitionXml = buildAutoTaskXml(nodeId, definitionXml, node);
				break;
			case END:
				definitionXml = buildUserScriptXml(nodeId, definitionXml, node.getScripts());
				break;
			default:
				break;
			}
		}
		
		return definitionXml;
	}
	
	/**
	 * Passes the node's raw plugin JSON string to the auto-task handler without parsing it here.
	 */
	private static String buildAutoTaskXml(String nodeId, String definitionXml, BpmDefineNode node) {
		AutoTaskBpmnNodeXmlHandler nodeXmlHandler = AppUtil.getBean(AutoTaskBpmnNodeXmlHandler.class);
		String plugin = node.getPluginJson();
		definitionXml = nodeXmlHandler.genNewXmlByBpmnXml(definitionXml, nodeId, plugin);
		return definitionXml;
	}

	/**
	 * The caller must pass a mutable list: two contexts are appended to it but not written here,
	 * so the caller has to run the plugin handler afterwards. Unlike buildGlobalXml, the node's
	 * process-notify JSON is parsed even when it is empty.
	 */
	public static String buildUserTaskXml(String nodeId, String definitionXml, BpmDefineNode node, List<IBpmPluginContext> plugins) {
		// 人员分配插件
		String userJson = node.getUsers();
		UserAssignPluginContext userAssignContext = new UserAssignPluginContext();
		IBpmPluginDefine plugin = userAssignContext.parseJson(userJson);
		userAssignContext.setBpmPluginDefine(plugin);
		plugins.add(userAssignContext);

		String procNotify = node.getProcNotify();
		ProcNotifyPluginContext procNotifyPluginContext = new ProcNotifyPluginContext();
		IBpmPluginDefine bpmPluginDefine = procNotifyPluginContext.parseJson(procNotify);
		procNotifyPluginContext.setBpmPluginDefine(bpmPluginDefine);
		plugins.add(procNotifyPluginContext);
		
		IExtForm form = node.getForm();
        // The task form goes first. It is followed by scripts, buttons, jump rules and attributes,
        // each one applied to the output of the previous step.
        AbstractBpmnNodeXmlHandler nodeXmlHandler = AppUtil.getBean(FormBpmnNodeXmlHandler.class);
        definitionXml = nodeXmlHandler.genNewXmlByBpmnXml(definitionXml, nodeId, form);
		
		definitionXml = buildUserScriptXml(nodeId, definitionXml, node.getScripts());
		definitionXml = buildButtonsXml(nodeId, definitionXml, node.getButtons());
		
		// 流转动作定义
		List<?> jumpRules = node.getJumpRules();
		nodeXmlHandler = AppUtil.getBean(TransRulesBpmnNodeXmlHandler.class);
		definitionXml = nodeXmlHandler.genNewXmlByBpmnXml(definitionXml, nodeId, jumpRules);
		
		definitionXml = buildAttributesXml(nodeId, definitionXml, node.getAttributes());
		return definitionXml;
	}
	
	/**
	 * A null or empty script list returns the XML unchanged. Otherwise the handler runs once per
	 * script, each time on the previous output.
	 */
	private static String buildUserScriptXml(String nodeId, String definitionXml, List<UserScript> scripts) {
		if(BeanUtils.isEmpty(scripts)) {
			return definitionXml;
		}
		AbstractBpmnNodeXmlHandler nodeXmlHandler;
		for(UserScript item:scripts) {
			nodeXmlHandler = AppUtil.getBean(UserScriptBpmnNodeXmlHandler.class);
			definitionXml = nodeXmlHandler.genNewXmlByBpmnXml(definitionXml, nodeId, item);
		}
		return definitionXml;
	}

	/**
	 * No emptiness check is made here or in buildButtonsXml. The handler is called even for a null
	 * or empty list, so it decides what that input means.
	 */
	private static String buildAttributesXml(String nodeId, String definitionXml, List<Attribute> attributes) {
		AbstractBpmnNodeXmlHandler nodeXmlHandler = AppUtil.getBean(AttributesBpmnNodeXmlHandler.class);
		return nodeXmlHandler.genNewXmlByBpmnXml(definitionXml, nodeId, attributes);
	}
	
	private static String buildButtonsXml(String nodeId, String definitionXml, List<Button> buttons) {
		AbstractBpmnNodeXmlHandler nodeXmlHandler = AppUtil.getBean(ButtonsBpmnNodeXmlHandler.class);
		return nodeXmlHandler.genNewXmlByBpmnXml(definitionXml, nodeId, buttons);
	}

	/**
	 * Privileges are passed as a whole list in one handler call.
	 */
	public static String buildPrivilegeXml(String nodeId, String definitionXml, List<PrivilegeItem> privileges) {
		AbstractBpmnNodeXmlHandler nodeXmlHandler = AppUtil.getBean(PrivilegeBpmnNodeXmlHandler.class);
		definitionXml = nodeXmlHandler.genNewXmlByBpmnXml(definitionXml, nodeId, privileges);
		return definitionXml;
	}

	public static String buildSignRuleXml(String nodeId, String definitionXml, SignRule signRule) {
		AbstractBpmnNodeXmlHandler nodeXmlHandler = AppUtil.getBean(SignRulesBpmnNodeXmlHandler.class);
		definitionXml = nodeXmlHandler.genNewXmlByBpmnXml(definitionXml, nodeId, signRule);
		return definitionXml;
	}

	/**
	 * With a null or empty list the XML is returned as is and the plugin handler is never fetched.
	 */
	private static String buildPluginXml(String nodeId, String definitionXml, List<IBpmPluginContext> plugins) {
		if(BeanUtils.isEmpty(plugins)) {
			return definitionXml;
		}
	
		AbstractBpmnNodeXmlHandler nodeXmlHandler = AppUtil.getBean(PluginBpmnNodeXmlHandler.class);
		definitionXml = nodeXmlHandler.genNewXmlByBpmnXml(definitionXml, nodeId, plugins);
		return definitionXml;
	}
	
	/**
	 * The gateway's condition map and the node id go to the service, which returns the rewritten
	 * XML.
	 */
	private static String buildConditionXml(String nodeId, String definitionXml, Map<String, String> data) {
		BpmDefConditionService service = AppUtil.getBean(BpmDefConditionService.class);
		try {
			definitionXml = service.saveConditionByXml(definitionXml, nodeId, data);
		} catch (Exception e) {
			// Any exception is rethrown as a RuntimeException. Its message is the fixed prefix
			// followed by the cause's message, and only that message is carried over.
			throw new RuntimeException("条件设置失败！" + e.getMessage());
		}
		return definitionXml;
	}

}
