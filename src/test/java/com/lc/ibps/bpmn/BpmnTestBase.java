package com.lc.ibps.bpmn;

import static org.junit.Assert.assertTrue;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.junit.After;
import org.junit.runner.RunWith;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import com.lc.ibps.bpmn.cmd.IbpsProcInstCmd;
import com.lc.ibps.bpmn.cmd.IbpsTaskFinishCmd;
import com.lc.ibps.bpmn.domain.BpmDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;

/** Every test runs in the module's own context (cached across the test classes). */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "classpath:conf/bpmn-context.xml")
public abstract class BpmnTestBase {

	@Resource
	protected DataSource dataSource;

	protected JdbcTemplate jdbc() {
		// A new template on each call; it only wraps the shared data source.
		return new JdbcTemplate(dataSource);
	}

	/** Inserts a user into the org tables of the stubs. */
	protected void insertUser(String id, String name) {
		// MERGE keeps a repeated id, such as t3u1 in two tests, from failing on the key.
		jdbc().update("MERGE INTO IBPS_PARTY_USER (ID_, ACCOUNT_, FULLNAME_) KEY (ID_) VALUES (?, ?, ?)", id, id, name);
	}

	/** Makes the user the current user, as the web layer does. */
	protected void login(String id) {
		DefaultPartyUserPo user = new DefaultPartyUserPo();
		user.setId(id);
		user.setAccount(id);
		ContextUtil.setCurrentUser(user);
	}

	/** Designer XML of a process whose nodes follow each other from start to end; a node is a user task unless given as "type:id". */
	protected static String chain(String... nodes) {
		// Only the start node is emitted here; the flows are gathered apart and appended after the
		// end event.
		StringBuilder xml = new StringBuilder("<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" targetNamespace=\"t\"><process id=\"p\"><startEvent id=\"start\"/>");
		StringBuilder flows = new StringBuilder();
		String prev = "start";
		for (String node : nodes) {
			// A node without "type:" becomes a plain <task>; chain("userTask:a") gives start > a >
			// end through flows f_a and f_end.
			String[] typeId = node.contains(":") ? node.split(":") : new String[] { "task", node };
			xml.append("<" + typeId[0] + " id=\"" + typeId[1] + "\"/>");
			// Flow ids are "f_" plus the node id, so node ids must be unique within a chain.
			flows.append("<sequenceFlow id=\"f_" + typeId[1] + "\" sourceRef=\"" + prev + "\" targetRef=\"" + typeId[1] + "\"/>");
			prev = typeId[1];
		}
		flows.append("<sequenceFlow id=\"f_end\" sourceRef=\"" + prev + "\" targetRef=\"end\"/>");
		return xml.append("<endEvent id=\"end\"/>").append(flows).append("</process></definitions>").toString();
	}

	/** Deploys a new definition of this designer XML, as the designer's deploy does; returns the stored row. */
	protected BpmDefinePo deploy(String defKey, String defXml) {
		BpmDefine domain = AppUtil.getBean(BpmDefine.class);
		domain.setData(define(defKey, defXml));
		assertTrue(domain.deploy());
		return AppUtil.getBean(BpmDefineRepository.class).getByDefKey(defKey);
	}

	/** A new, unsaved definition of this designer XML, named "defKey name". */
	protected static BpmDefinePo define(String defKey, String defXml) {
		BpmDefinePo po = new BpmDefinePo();
		po.setDefKey(defKey);
		po.setName(defKey + " name");
		po.setDefXml(defXml);
		return po;
	}

	/** Saves the setting of each user task: its executors are the users (ids) given after the node id, "node=u1,u2". */
	protected void assign(String defId, String... nodeUsers) {
		StringBuilder nodes = new StringBuilder();
		for (String nodeUser : nodeUsers) {
			String[] parts = nodeUser.split("=");
			StringBuilder users = new StringBuilder();
			for (String user : parts[1].split(",")) {
				users.append(users.length() == 0 ? "" : ",").append("{'id':'" + user + "','name':'" + user + "','type':'employee'}");
			}
			nodes.append(nodes.length() == 0 ? "" : ",").append("{\"id\":\"" + parts[0] + "\",\"nodeType\":\"userTask\",\"users\":\"[" + users + "]\"}");
		}
		AppUtil.getBean(BpmDefine.class).saveSetting(defId, ("{\"nodes\":[" + nodes + "]}").replace("'", "\\\""));
	}

	/** Starts an instance of the key's main version as the user, as the web layer's start does. */
	protected IBpmProcInst start(String defKey, String curUser) {
		IbpsProcInstCmd cmd = new IbpsProcInstCmd();
		cmd.setDefKey(defKey);
		cmd.setCurUser(curUser);
		return AppUtil.getBean(BpmProcInstService.class).startProcessInstance(cmd);
	}

	/** The designer XML with this user task made a sign (multi-instance) node. */
	protected static String sign(String defXml, String nodeId, boolean sequential) {
		// Matches only the exact self-closing tag chain() writes; an unknown node id leaves the
		// XML unchanged.
		return defXml.replace("<userTask id=\"" + nodeId + "\"/>",
				"<userTask id=\"" + nodeId + "\"><multiInstanceLoopCharacteristics isSequential=\"" + sequential + "\"/></userTask>");
	}

	/** Designer XML of start > p0 > fork > (pa | pb) > join > pz > end. */
	protected static String forkJoin() {
		// chain() links fork > pa > join; pb and its two flows are added before </process> as the
		// second branch.
		return chain("userTask:p0", "parallelGateway:fork", "userTask:pa", "parallelGateway:join", "userTask:pz").replace("</process>",
				"<userTask id=\"pb\"/><sequenceFlow id=\"f_pb\" sourceRef=\"fork\" targetRef=\"pb\"/><sequenceFlow id=\"f_pbj\" sourceRef=\"pb\" targetRef=\"join\"/></process>");
	}

	/** The command with which the user finishes the task with the action. */
	protected static IbpsTaskFinishCmd cmd(String taskId, String action, String user) {
		IbpsTaskFinishCmd cmd = new IbpsTaskFinishCmd();
		cmd.setTaskId(taskId);
		cmd.setActionName(action);
		cmd.setCurUser(user);
		cmd.setApprovalOpinion(action + " said " + user);
		return cmd;
	}

	@After
	public void logout() {
		// Clears the current user so it does not reach the next test.
		ContextUtil.clear();
	}
}
