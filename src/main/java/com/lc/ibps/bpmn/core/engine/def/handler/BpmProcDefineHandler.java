/*
 * Builds an in-memory process definition from JAXB-parsed BPMN. Process-level extension data
 * (attributes, global and instance forms, business object, plugins) is read first through
 * BpmnXmlUtil. Node definitions are then created from the process flow elements, recursing into
 * embedded sub-processes, and linked along sequence flows once all of them exist. Plugin contexts
 * are found as beans named after their element. The enum keeps no state, so calls share nothing
 * but their arguments.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.define.BpmDefineAttributes;
import com.lc.ibps.bpmn.api.model.form.FormCategory;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.node.BaseNodeDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SubProcNodeDefine;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.core.xml.BpmnXmlUtil;
import com.lc.ibps.bpmn.core.xml.element.Definitions;
import com.lc.ibps.bpmn.core.xml.element.FlowElement;
import com.lc.ibps.bpmn.core.xml.element.Process;
import com.lc.ibps.bpmn.core.xml.element.SequenceFlow;
import com.lc.ibps.bpmn.core.xml.element.bpm.Attribute;
import com.lc.ibps.bpmn.core.xml.element.bpm.Attributes;
import com.lc.ibps.bpmn.core.xml.element.bpm.BoDefine;
import com.lc.ibps.bpmn.core.xml.element.bpm.Form;
import com.lc.ibps.bpmn.core.xml.element.bpm.Plugins;
import com.lc.ibps.bpmn.model.define.BpmProcDefine;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;
import com.lc.ibps.bpmn.model.form.DefaultForm;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmPluginContext;
import com.lc.ibps.bpmn.utils.PluginContextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

import org.w3c.dom.Element;

/**
 * 根据bpmn xml 构建流程定义（节点、子流程、扩展定义）
 */
public enum BpmProcDefineHandler {
	INSTANCE;

	public void handleBpmProcDefine(BpmProcDefine procDefine, Definitions definitions, Process process) {
		// The extension definition must be set before the nodes are built, because createNode
		// copies procDefine's current extension onto every embedded sub-process definition.
		// Swapping these calls would give child definitions whatever extension procDefine held
		// before this call.
		procDefine.setBpmProcExtendDefine(buildExtendDefine(process));
		procDefine.setBpmNodeDefineList(buildNodes(procDefine, process));
	}

	/**
	 * 构建流程（或内嵌子流程）的节点，并按连线设置流入、流出节点
	 */
	private List<IBpmNodeDefine> buildNodes(BpmProcDefine procDefine, Process process) {
		List<IBpmNodeDefine> nodes = new ArrayList<IBpmNodeDefine>();
		Map<String, BaseNodeDefine> nodeMap = new HashMap<String, BaseNodeDefine>();
		// Sequence flows are held back and linked only after the loop, so a flow may reference a
		// node that appears later in the document.
		List<SequenceFlow> flows = new ArrayList<SequenceFlow>();
		for (JAXBElement<? extends FlowElement> jaxbElement : process.getFlowElement()) {
			FlowElement element = jaxbElement.getValue();
			if (element instanceof SequenceFlow) {
				flows.add((SequenceFlow) element);
				continue;
			}
			// The element's local name, such as "userTask", selects the node type. Names for which
			// NodeType.get returns null never become nodes, so flows touching them are dropped
			// later.
			NodeType type = NodeType.get(jaxbElement.getName().getLocalPart());
			if (type == null) {
				continue;
			}
			BaseNodeDefine node = createNode(procDefine, type, element);
			node.setNodeId(element.getId());
			node.setName(element.getName());
			PluginContextUtil.handleBaseNode(node, element);
			PluginContextUtil.handleSubForm(node, element);
			nodes.add(node);
			// Nodes are indexed by element id. A repeated id replaces the earlier map entry, so
			// flows resolve to the later node while both stay in the list.
			nodeMap.put(element.getId(), node);
		}
		for (SequenceFlow flow : flows) {
			BaseNodeDefine source = nodeMap.get(flow.getSourceRef());
			BaseNodeDefine target = nodeMap.get(flow.getTargetRef());
			// Flows are ignored when their source or target is not a node of this same scope, for
			// example a skipped element or a node inside another sub-process's own map.
			if (source == null || target == null) {
				continue;
			}
			source.getOutgoingNodeList().add(target);
			target.getIncomeNodeList().add(source);
		}
		return nodes;
	}

	/**
	 * Chooses the node class from the type. A multi-instance user task becomes a sign node with
	 * privileges read from bpm:privileges and its type rewritten to SIGNTASK. A sub-process gets a
	 * child definition built by recursing into buildNodes. Everything else is a plain
	 * BaseNodeDefine.
	 */
	private BaseNodeDefine createNode(BpmProcDefine procDefine, NodeType type, FlowElement element) {
		BaseNodeDefine node;
		if (NodeType.USERTASK.equals(type) && element.isMultiInstance()) {
			// 多实例的用户任务为会签节点
			node = new SignNodeDefine();
			((SignNodeDefine) node).setPrivilegeList(BpmnXmlUtil.getPrivileges(element));
			type = NodeType.SIGNTASK;
		} else if (NodeType.SUBPROCESS.equals(type)) {
			BpmProcDefine childDefine = new BpmProcDefine();
			childDefine.setProcDefineId(procDefine.getProcDefineId());
			childDefine.setProcDefineKey(element.getId());
			childDefine.setProcDefineName(element.getName());
			childDefine.setParentBpmProcDefine(procDefine);
			childDefine.setBpmProcExtendDefine(procDefine.getBpmProcExtendDefine());
			// The cast holds because ObjectFactory declares subProcess elements with the Process
			// type.
			childDefine.setBpmNodeDefineList(buildNodes(childDefine, (Process) element));
			SubProcNodeDefine subProcNode = new SubProcNodeDefine();
			subProcNode.setBpmChildProcDefine(childDefine);
			node = subProcNode;
		} else {
			node = new BaseNodeDefine();
		}
		node.setType(type);
		return node;
	}

	/**
	 * 流程的扩展定义：属性、全局表单、实例表单、业务对象及流程插件
	 */
	private BpmProcExtendDefine buildExtendDefine(Process process) {
		BpmProcExtendDefine extendDefine = new BpmProcExtendDefine();
		// Each part is optional: a missing extension element yields empty attributes, null forms,
		// a null business object or an empty plugin list.
		extendDefine.setExtendAttributes(buildDefineAttributes(BpmnXmlUtil.getAttributes(process)));
		extendDefine.setGlobalForm(buildForm(BpmnXmlUtil.getGlobalForm(process)));
		extendDefine.setInstForm(buildForm(BpmnXmlUtil.getInstForm(process)));
		extendDefine.setBoDefine(buildBoDefine(BpmnXmlUtil.getBoDefine(process)));
		extendDefine.setBpmPluginContextList(buildPluginContexts(BpmnXmlUtil.getPlugins(process)));
		return extendDefine;
	}

	private BpmDefineAttributes buildDefineAttributes(Attributes attributes) {
		BpmDefineAttributes defineAttributes = new BpmDefineAttributes();
		if (attributes == null) {
			return defineAttributes;
		}
		for (Attribute attribute : attributes.getAttribute()) {
			// Each attribute name is used as a property name on BpmDefineAttributes, and its value
			// is set through BeanUtils. A repeated name is simply set again by the later entry.
			BeanUtils.setProperty(defineAttributes, attribute.getName(), attribute.getValue());
		}
		return defineAttributes;
	}

	private ProcBoDefine buildBoDefine(BoDefine boDefine) {
		if (boDefine == null) {
			return null;
		}
		ProcBoDefine procBoDefine = new ProcBoDefine();
		procBoDefine.setKey(boDefine.getKey());
		procBoDefine.setVersion(boDefine.getVersion());
		procBoDefine.setSaveTable(boDefine.isSaveTable());
		return procBoDefine;
	}

	private IForm buildForm(Form xmlForm) {
		if (xmlForm == null) {
			return null;
		}
		DefaultForm form = new DefaultForm();
		form.setName(xmlForm.getName());
		form.setKey(xmlForm.getKey());
		form.setVersion(xmlForm.getVersion());
		form.setEditUrl(xmlForm.getEditUrl());
		form.setFormValue(xmlForm.getFormValue());
		// A missing type stays null instead of being looked up, since value() cannot be called on
		// null.
		form.setType(xmlForm.getType() == null ? null : FormCategory.get(xmlForm.getType().value()));
		form.setTemplateId(xmlForm.getTemplateId());
		form.setTemplateName(xmlForm.getTemplateName());
		return form;
	}

	/**
	 * 流程插件，bean 名为元素名 + PluginContext（原型bean）
	 */
	private List<IBpmPluginContext> buildPluginContexts(Plugins plugins) {
		List<IBpmPluginContext> pluginContexts = new ArrayList<IBpmPluginContext>();
		if (plugins == null) {
			return pluginContexts;
		}
		for (Object obj : plugins.getAny()) {
			if (!(obj instanceof Element)) {
				continue;
			}
			Element element = (Element) obj;
			// For example, an element bpm:xyz looks up the bean "xyzPluginContext". Non-element
			// entries and beans that are not AbstractBpmPluginContext are skipped.
			Object bean = AppUtil.getBean(element.getLocalName() + "PluginContext");
			if (bean instanceof AbstractBpmPluginContext) {
				AbstractBpmPluginContext pluginContext = (AbstractBpmPluginContext) bean;
				pluginContext.setBpmPluginDefine(pluginContext.parse(element));
				pluginContexts.add(pluginContext);
			}
		}
		return pluginContexts;
	}
}
