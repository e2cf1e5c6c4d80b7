/*
 * These tests check task and process notices against an in-memory JMS producer. A @Before method
 * stores one message template per TemplateType, and a helper deploys a single-user-task process
 * whose node and process each carry a procNotify plugin. Each test sends notices and compares what
 * sent() captured with the string msgs() builds. sent() empties the producer, and each test calls
 * jms.clear() before the step it checks, so messages from starting the process are not counted.
 */
package com.lc.ibps.bpmn;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.*;

import javax.annotation.Resource;

import org.junit.Before;
import org.junit.Test;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.constant.*;
import com.lc.ibps.bpmn.api.event.NotifyTaskModel;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.cmd.IbpsTaskFinishCmd;
import com.lc.ibps.bpmn.domain.BpmDefine;
import com.lc.ibps.bpmn.persistence.entity.*;
import com.lc.ibps.bpmn.repository.*;
import com.lc.ibps.bpmn.service.impl.BpmTaskActionServiceImpl;
import com.lc.ibps.bpmn.utils.*;
import com.lc.ibps.components.jms.MemoryJmsProducer;
import com.lc.ibps.components.jms.model.DefaultMsgVo;

/** Task notices, templates, the procNotify plugin. */
public class NotifyTest extends BpmnTestBase {

	@Resource
	private MemoryJmsProducer jms;
	@Resource
	private BpmInstRepository instRepo;
	@Resource
	private BpmTaskRepository taskRepo;

	@Before
	public void templates() {
		for (TemplateType type : TemplateType.values()) {
			// MERGE keyed on ID_ replaces any existing row, so running before every test adds no
			// duplicates. Each template's subject is its code, and its bodies are a channel prefix
			// plus ${cause!}, which renders as empty when cause is absent; for example, cause
			// "why" gives "sms why".
			jdbc().update("MERGE INTO IBPS_MSG_TEMPLATE (ID_, CODE_, SUBJECT_, PLAIN_, HTML_, WECHAT_) KEY (ID_) VALUES (?, ?, ?, ?, ?, ?)",
					"nt" + type.getKey(), type.getKey(), type.getKey(), "sms ${cause!}", "html ${cause!}", "wechat ${cause!}");
		}
	}

	/** Task key+"T" of the user; procNotify JSON (or null) of the node and the process. */
	private IBpmProcInst start(String key, String user, String nodeNotify, String globalNotify) {
		BpmDefinePo def = deploy(key, chain("userTask:" + key + "T"));
		// The JSON is written with single quotes and then turned into double quotes. The node's
		// users value is itself a JSON string, so its quotes are escaped and stay escaped. A null
		// notify argument is concatenated as the JSON literal null.
		AppUtil.getBean(BpmDefine.class).saveSetting(def.getDefId(), ("{'global':{'id':'" + key + "','procNotify':" + globalNotify + "},'nodes':[{'id':'" + key
				+ "T','nodeType':'userTask','users':'[{\\'id\\':\\'" + user + "\\',\\'type\\':\\'employee\\'}]','procNotify':" + nodeNotify + "}]}").replace('\'', '"'));
		return start(key, user);
	}

	/**
	 * A procNotify setting with one endEvent entry that sends the comma-separated types to a
	 * single employee.
	 */
	private static String notify(String types, String user) {
		return "{'endEvent':[{'messageTypes':'" + types + "','userAssignRules':[{'id':'" + user + "','type':'employee'}]}]}";
	}

	/** type|subject|[receivers]|body; of each message sent since the last call */
	private String sent() {
		StringBuilder sb = new StringBuilder();
		for (DefaultMsgVo msg : jms.getMessages()) {
			sb.append(msg.getMessageType() + "|" + msg.getSubject() + "|" + msg.getReceiverIds() + "|" + msg.getContent() + ";");
		}
		// Clearing here means the next call returns only messages sent after this one.
		jms.clear();
		return sb.toString();
	}

	private static String msgs(String subject, String receiver, String body, String types) {
		StringBuilder sb = new StringBuilder();
		for (String type : types.split(",")) {
			// sms and wechat use their own template bodies, and any other type (inner, mail) uses
			// the html body. For example, msgs("bpmnBack","n2r","why","wechat,inner") gives
			// "wechat|bpmnBack|[n2r]|wechat why;inner|bpmnBack|[n2r]|html why;".
			sb.append(type + "|" + subject + "|[" + receiver + "]|" + (type.matches("sms|wechat") ? type : "html") + " " + body + ";");
		}
		return sb.toString();
	}

	@Test
	public void publishNotifyEvent() {
		insertUser("n1a", "N1 Agent");
		insertUser("n1d", "N1 Delegator");
		IBpmProcInst inst = start("n1Key", "n1u", notify("inner,mail", "n1u"), notify("sms", "n1u"));
		assertEquals("inner,mail", BpmUtil.getNotifyType(inst, "n1KeyT"));
		// A null node id selects the process-level setting instead of the node's.
		assertEquals("sms", BpmUtil.getNotifyType(inst, null));
		jms.clear();
		for (ActionType type : new ActionType[] { ActionType.APPROVE, ActionType.REJECT, ActionType.OTHER, ActionType.REVOKE }) {
			publish(inst, type, null);
		}
		String all = "inner,mail";
		// In order, APPROVE gives bpmnApproval, REJECT gives bpmnBack and OTHER gives processEnd;
		// REVOKE sends nothing. All use the node's inner,mail types, not the process's sms.
		assertEquals(msgs("bpmnApproval", "n1u", "ok", all) + msgs("bpmnBack", "n1u", "ok", all) + msgs("processEnd", "n1u", "ok", all), sent());
		publish(inst, ActionType.APPROVE, "n1a");
		// When an agent is set, one APPROVE yields an agent notice to n1a and a delegate notice to
		// the delegator n1d.
		assertEquals(msgs("bpmnAgent", "n1a", "ok", all) + msgs("bpmnDelegate", "n1d", "ok", all), sent());
	}

	/**
	 * The node id and delegator are fixed, so this helper fits only the n1Key instance.
	 */
	private static void publish(IBpmProcInst inst, ActionType actionType, String agent) {
		NotifyTaskModel model = new NotifyTaskModel();
		model.setActionType(actionType);
		model.setProcInstId(inst.getId());
		model.setNodeId("n1KeyT");
		model.setOpinion("ok");
		model.setAgent(agent);
		model.setDelegator("n1d");
		model.setIdentitys(asList(Collections.singletonMap("id", "n1u")));
		model.addVars("curUser", "n1u");
		NotifyUtil.publishNotifyEvent(model);
	}

	@Test
	public void notifyByTemplate() throws Exception {
		IBpmProcInst inst = start("n2Key", "n2u", null, null);
		jms.clear();
		NotifyUtil.notify(taskRepo.findByInstId(inst.getId()).get(0), "fine", "n2r", "sms,mail", "bpmnApproval", "n2s");
		// Index 1 is the second message, the mail one, because sms is listed first.
		assertEquals("n2s", jms.getMessages().get(1).getSenderId());
		assertEquals(msgs("bpmnApproval", "n2r", "fine", "sms,mail"), sent());

		NotifyTaskModel model = new NotifyTaskModel().addVars("cause", "why").addVars("curUser", "n2s");
		NotifyUtil.notify("wechat,inner", "bpmnBack", model, asList(Collections.singletonMap("id", "n2r")));
		assertEquals(msgs("bpmnBack", "n2r", "why", "wechat,inner"), sent());
		Map<String, Object> vars = model.getVars();
		// Title, text and html are rendered from the subject, plain and html templates with the
		// model's vars.
		assertEquals(asList("bpmnBack", "sms why", "html why"), asList(NotifyUtil.getTitle("bpmnBack", vars), NotifyUtil.getText("bpmnBack", vars), NotifyUtil.getHtml("bpmnBack", vars)));
	}

	@Test
	public void procNotify() {
		insertUser("n3r", "N3 Node");
		insertUser("n3g", "N3 Process");
		BpmInstPo inst = instRepo.get(start("n3Key", "n3u", notify("sms,mail", "n3r"), notify("inner", "n3g")).getId());
		IbpsTaskFinishCmd cmd = new IbpsTaskFinishCmd();
		cmd.setTaskId(taskRepo.findByInstId(inst.getId()).get(0).getId());
		cmd.setApprovalOpinion("done");
		BpmOperNotifyPo po = NotifyUtil.buildNotifyPo(inst, "n3s", new HashMap<>(), cmd, TemplateType.PROCESS_END);
		// The node comes from the instance's task, and the command's opinion "done" becomes the
		// cause in both bodies.
		assertEquals(asList("n3KeyT", "processEnd", "sms done", "html done", "n3s"),
				asList(po.getNodeId(), po.getNotifyTitle(), po.getNotifyContent(), po.getNotifyHtmlContent(), po.getNotifier()));
		jms.clear();
		NotifyUtil.procNotify(cmd, null, inst, po);
		assertEquals(msgs("processEnd", "n3r", "done", "sms,mail"), sent());
		// The node's plugin supplied the receivers, and they are also recorded on the notify
		// record.
		assertEquals("n3r", po.getBpmOperNotifyRecerPoList().get(0).getReceiverId());

		// no finished task: the process's plugin
		cmd = new IbpsTaskFinishCmd();
		// Without a task id, the process-level plugin applies, and with no opinion the cause
		// renders empty.
		po = NotifyUtil.buildNotifyPo(inst, "n3s", new HashMap<>(), cmd, TemplateType.PROCESS_END);
		NotifyUtil.procNotify(cmd, null, inst, po);
		assertEquals(msgs("processEnd", "n3g", "", "inner"), sent());
	}

	@Test
	public void procNotifyAfterTheEnd() {
		insertUser("n3er", "N3 End");
		BpmInstPo inst = instRepo.get(start("n3e", "n3eu", notify("sms", "n3er"), null).getId());
		IbpsTaskFinishCmd cmd = cmd(taskRepo.findByInstId(inst.getId()).get(0).getId(), "agree", "n3eu");
		// Finishing the only task ends the process; the node's plugin still applies afterwards.
		assertTrue(AppUtil.getBean(BpmTaskActionServiceImpl.class).finishTask(cmd));
		BpmOperNotifyPo po = NotifyUtil.buildNotifyPo(inst, "n3s", new HashMap<>(), cmd, TemplateType.PROCESS_END);
		jms.clear();
		NotifyUtil.procNotify(cmd, null, inst, po);
		assertEquals(msgs("processEnd", "n3er", "agree said n3eu", "sms"), sent());
	}
}
