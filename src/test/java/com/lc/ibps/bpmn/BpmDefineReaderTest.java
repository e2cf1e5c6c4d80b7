/*
 * Builds one definition in BPMN XML a single time, adds button, form, attribute, script and plugin
 * settings through the node XML handlers, and stores it through the DAO. It then checks how
 * DefaultBpmDefineReader parses it back. The process has a start, a task, two parallel gateways
 * around a multi-instance task and a subprocess, a second subprocess, a call activity and an end.
 * Because the graph is known, the reader's node counts, start and end lookups, gateway incoming
 * lists and backward walks can be traced against it. nodeSettings reads back the settings written
 * in setup, both from task1 and from the process level.
 */
package com.lc.ibps.bpmn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.junit.Before;
import org.junit.Test;

import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.constant.ScriptType;
import com.lc.ibps.bpmn.api.model.define.UserScript;
import com.lc.ibps.bpmn.api.model.form.FormCategory;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.Attribute;
import com.lc.ibps.bpmn.api.model.node.BaseNodeDefine;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.api.nat.def.NatProDefineService;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.core.engine.def.handler.AttributesBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.ButtonsBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.FormBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.PluginBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.UserScriptBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.reader.DefaultBpmDefineReader;
import com.lc.ibps.bpmn.core.xml.BpmnXmlUtil;
import com.lc.ibps.bpmn.domain.BpmDefine;
import com.lc.ibps.bpmn.helper.BpmDefineSettinglBuilder;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.plugin.execution.procnotify.context.ProcNotifyPluginContext;
import com.lc.ibps.bpmn.plugin.execution.procnotify.def.ProcNotifyPluginDefine;
import com.lc.ibps.bpmn.plugin.task.tasknotify.def.model.NotifyItem;
import com.lc.ibps.bpmn.plugin.task.userassign.context.UserAssignPluginContext;
import com.lc.ibps.bpmn.plugin.task.userassign.def.UserAssignPluginDefine;

/** The node model that the reader parses from a stored definition's BPMN XML. */
public class BpmDefineReaderTest extends BpmnTestBase {
	/**
	 * The key and row id are fixed and shared by the setup and both tests.
	 */
	private static final String KEY = "readerTestKey";
	private static final String DEF_ID = "readerTestDef1";
	private static boolean saved;

	@Resource
	private DefaultBpmDefineReader reader;
	@Resource
	private BpmDefineDao bpmDefineDao;
	@Resource
	private NatProDefineService natProDefineService;
	@Resource
	private BpmDefine bpmDefine;
	@Resource
	private ButtonsBpmnNodeXmlHandler buttonsHandler;
	@Resource
	private FormBpmnNodeXmlHandler formHandler;
	@Resource
	private AttributesBpmnNodeXmlHandler attributesHandler;
	@Resource
	private UserScriptBpmnNodeXmlHandler scriptHandler;
	@Resource
	private PluginBpmnNodeXmlHandler pluginHandler;

	/** Sequence flows from "source>target" pairs. */
	private static String flows(String... pairs) {
		StringBuilder sb = new StringBuilder();
		for (String pair : pairs) {
			String[] ends = pair.split(">");
			// Each flow id is the source and target joined by an underscore, so "pg1>sign1"
			// becomes pg1_sign1. A pair with no > would fail on ends[1] with
			// ArrayIndexOutOfBoundsException.
			sb.append("<sequenceFlow id=\"" + ends[0] + "_" + ends[1] + "\" sourceRef=\"" + ends[0] + "\" targetRef=\"" + ends[1] + "\"/>");
		}
		return sb.toString();
	}

	@Before
	public void saveDefinition() {
		if (saved) {
			return;
		}
		// designer XML: BPMN in the default namespace, user tasks written as task
		String xml = "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" targetNamespace=\"t\"><process id=\"p\">"
				+ "<startEvent id=\"start\"/><task id=\"task1\"/><parallelGateway id=\"pg1\"/><task id=\"sign1\"><multiInstanceLoopCharacteristics/></task>"
				+ "<subProcess id=\"sub1\"><startEvent id=\"subStart\"/><task id=\"subTask\"/><endEvent id=\"subEnd\"/><subProcess id=\"nested\"/>" + flows("subStart>subTask", "subTask>subEnd")
				+ "</subProcess><subProcess id=\"sub2\"><task id=\"sub2Task\"/></subProcess><parallelGateway id=\"pg2\"/><callActivity id=\"call1\" calledElement=\"other\"><extensionElements><bpm:subProcessForm xmlns:bpm=\"http://www.bpmhome.cn/bpm\">"
				+ "<bpm:form name=\"Sub\" type=\"frame\"/><bpm:form name=\"Untyped\"/></bpm:subProcessForm></extensionElements></callActivity><endEvent id=\"end\"/>"
				+ flows("start>task1", "task1>pg1", "pg1>sign1", "pg1>sub1", "sign1>pg2", "sub1>pg2", "pg2>call1", "call1>end") + "</process></definitions>";
		// transXmlns rewrites the designer namespaces, and convert turns the result into BPMN
		// keyed KEY. Each handler call below takes the latest XML and returns a new string with
		// settings added either for one node id or, when given KEY, for the process itself.
		xml = natProDefineService.getDefTransform().convert(KEY, "Reader test", bpmDefine.transXmlns(xml));
		// The first button's before-script contains a < character, which must survive being
		// written into the XML. nodeSettings reads it back as a < b.
		xml = buttonsHandler.genNewXmlByBpmnXml(xml, "task1", Arrays.asList(new Button("Agree", "agree", null, "a < b", null), new Button("Reject", "reject")));
		BpmDefineSettinglBuilder.ExtForm form = new BpmDefineSettinglBuilder.ExtForm();
		form.setType(FormCategory.URL_LOAD);
		form.setFormValue("/leave/form");
		xml = formHandler.genNewXmlByBpmnXml(xml, "task1", form);
		xml = attributesHandler.genNewXmlByBpmnXml(xml, "task1", Arrays.asList(new Attribute("allowEmptyIdentity", "true")));
		xml = attributesHandler.genNewXmlByBpmnXml(xml, KEY, Arrays.asList(new Attribute("allowTransTo", "true"), new Attribute("status", "deploy")));
		UserScript script = new UserScript();
		script.setType("create");
		script.setContent("x = 1");
		xml = scriptHandler.genNewXmlByBpmnXml(xml, "task1", script);
		UserAssignPluginContext users = new UserAssignPluginContext();
		// parseJson turns the array into the plugin's definition: one employee, and one org whose
		// groupType is org.
		users.setBpmPluginDefine(users.parseJson("[{\"id\":\"u1\",\"name\":\"Ann\",\"type\":\"employee\"},{\"id\":\"o1\",\"name\":\"Sales\",\"type\":\"org\",\"groupType\":\"org\"}]"));
		ProcNotifyPluginContext notify = new ProcNotifyPluginContext();
		// The notify configuration is keyed by endEvent: send mail and sms to u2.
		notify.setBpmPluginDefine(notify.parseJson("{\"endEvent\":[{\"messageTypes\":\"mail,sms\",\"userAssignRules\":[{\"id\":\"u2\",\"name\":\"Bob\",\"type\":\"employee\"}]}]}"));
		xml = pluginHandler.genNewXmlByBpmnXml(xml, "task1", Arrays.<IBpmPluginContext>asList(users, notify));
		// The same notify context is written to task1 above and, through KEY, to the process here.
		xml = pluginHandler.genNewXmlByBpmnXml(xml, KEY, Arrays.<IBpmPluginContext>asList(notify));

		BpmDefinePo po = new BpmDefinePo();
		po.setId(DEF_ID);
		po.setDefKey(KEY);
		po.setName("Reader test");
		po.setBpmnXml(xml);
		// The row is stored only through the DAO, without a deployment, and the reader works from
		// its BPMN.
		bpmDefineDao.create(po);
		saved = true;
	}

	@Test
	public void nodeModel() {
		assertEquals(KEY, reader.getBpmProcDefine(DEF_ID).getProcDefineKey());
		// Nine top-level nodes: start, task1, pg1, sign1, sub1, sub2, pg2, call1 and end.
		assertEquals(9, reader.findNode(DEF_ID).size());
		// Adding sub1's subStart, subTask, subEnd and nested, plus sub2Task, brings the count to
		// fourteen.
		assertEquals(14, reader.findNodeWithSubProcess(DEF_ID).size());
		// Tasks inside either subprocess come back as user tasks even though they were written as
		// plain task.
		assertEquals(NodeType.USERTASK, reader.getNode(DEF_ID, "subTask").getType());
		assertEquals(NodeType.USERTASK, reader.getNode(DEF_ID, "sub2Task").getType());
		assertNull(reader.getNode(DEF_ID, "missing"));
		assertEquals("start", reader.getStartEvent(DEF_ID).getNodeId());
		// findStartNode returns the node after the start event, here task1, not the event itself.
		assertEquals("task1", reader.findStartNode(DEF_ID).get(0).getNodeId());
		assertTrue(reader.isStartNode(DEF_ID, "task1"));
		assertFalse(reader.isStartNode(DEF_ID, "sign1"));
		assertEquals("end", reader.findEndEvent(DEF_ID).get(0).getNodeId());
		assertEquals(2, reader.findNodeByType(DEF_ID, NodeType.PARALLELGATEWAY).size());
		// Of the nine top-level nodes, only the two tasks remain.
		assertEquals(Arrays.asList("task1", "sign1"), ids(reader.findNodeWithoutSD(DEF_ID)));
		// Walking back from call1 through pg2 yields task1 and sign1. The subprocess sub1 on the
		// other branch is not listed.
		assertEquals(Arrays.asList("task1", "sign1"), ids(reader.findNodeNoStartEndBehand(DEF_ID, "call1")));
		// A task with multiInstanceLoopCharacteristics is read as a sign node.
		assertTrue(reader.getNode(DEF_ID, "sign1") instanceof SignNodeDefine);
		assertTrue(reader.validNodeType(DEF_ID, "sign1", NodeType.SIGNTASK));
		// pg2 joins both branches, so the sources of both branches come back.
		assertEquals(Arrays.asList("sign1", "sub1"), ids(reader.getNode(DEF_ID, "pg2").getIncomeNodeList()));
		assertTrue(reader.isContainCallActivity(DEF_ID));
		// a loop back (lc to lb) ends: each node counts once before lc
		String loop = deploy("readerLoopKey", chain("userTask:la", "userTask:lb", "userTask:lc").replace("</process>", "<sequenceFlow id=\"back\" sourceRef=\"lc\" targetRef=\"lb\"/></process>")).getId();
		assertEquals(Arrays.asList("la", "lb"), ids(reader.findNodeNoStartEndBehand(loop, "lc")));
	}

	@Test
	public void nodeSettings() {
		BaseNodeDefine task = (BaseNodeDefine) reader.getNode(DEF_ID, "task1");
		// The expected buttons are built without scripts, so this equality relies on Button's
		// equals not comparing the before-script.
		assertEquals(Arrays.asList(new Button("Agree", "agree"), new Button("Reject", "reject")), task.getButtonList());
		assertEquals("a < b", task.getButtonList().get(0).getBeforeScript());
		assertEquals(FormCategory.URL_LOAD, task.getForm().getType());
		assertEquals("/leave/form", task.getForm().getFormValue());
		// call1's first subprocess form is the one written with type frame.
		assertEquals(FormCategory.FRAME, ((BaseNodeDefine) reader.getNode(DEF_ID, "call1")).getSubProcFormList().get(0).getType());
		assertEquals("x = 1", task.getScript(ScriptType.CREATE));
		// isAllowEmptyIdentity is static and takes the definition id. It finds the attribute set
		// on task1 during setup, and sign1 has none, so it returns false there.
		assertTrue(BpmnXmlUtil.isAllowEmptyIdentity(DEF_ID, "task1"));
		assertFalse(BpmnXmlUtil.isAllowEmptyIdentity(DEF_ID, "sign1"));

		// The plugin context is looked up by class and then cast down to its definition to reach
		// the parsed executors in the order they were written.
		List<BpmIdentity> executors = ((UserAssignPluginDefine) ((UserAssignPluginContext) task.getPluginContext(UserAssignPluginContext.class)).getBpmPluginDefine()).getExecutors();
		assertEquals("Ann", executors.get(0).getName());
		assertEquals("org", executors.get(1).getGroupType());
		assertNotifyItem((ProcNotifyPluginContext) task.getPluginContext(ProcNotifyPluginContext.class));

		// Settings written under KEY end up in the process extend define rather than on a node.
		BpmProcExtendDefine extend = (BpmProcExtendDefine) reader.getBpmProcDefine(DEF_ID).getBpmProcExtendDefine();
		assertTrue(extend.getExtendAttributes().isAllowTransTo());
		assertEquals("deploy", extend.getExtendAttributes().getStatus());
		assertNotifyItem((ProcNotifyPluginContext) extend.getBpmPluginContext(ProcNotifyPluginContext.class));
	}

	private static void assertNotifyItem(ProcNotifyPluginContext context) {
		// Goes from the context's definition to the END_EVENT entry and its first notify item,
		// which should match the JSON written in setup.
		NotifyItem item = ((ProcNotifyPluginDefine) context.getBpmPluginDefine()).getNotifyVoMap().get(EventType.END_EVENT).getNotifyItemList().get(0);
		assertEquals("mail,sms", item.getMessageTypes());
		assertEquals("u2", item.getUserAssignRules().get(0).getId());
	}

	/**
	 * Returns node ids in list order so that assertions can compare plain string lists.
	 */
	private static List<String> ids(List<IBpmNodeDefine> nodes) {
		List<String> ids = new ArrayList<String>();
		for (IBpmNodeDefine node : nodes) {
			ids.add(node.getNodeId());
		}
		return ids;
	}
}
