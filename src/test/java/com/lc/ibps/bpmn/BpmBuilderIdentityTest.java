/*
 * Integration tests on the BpmnTestBase setup. They cover the task, instance and trigger-flow
 * builders, agent lookup with conditions, identity JSON parsing, button permission checks and
 * party grouping. Tests insert rows with plain SQL through jdbc() and run small processes with
 * deploy, chain, assign and start. Each test uses a distinct ID prefix, such as u1 or u4, so its
 * rows do not clash with those of other tests.
 */
package com.lc.ibps.bpmn;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.*;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.base.core.exception.PermissionException;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.vo.QualifiedExecutor;
import com.lc.ibps.bpmn.builder.*;
import com.lc.ibps.bpmn.helper.*;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;
import com.lc.ibps.bpmn.persistence.entity.*;
import com.lc.ibps.bpmn.repository.*;
import com.lc.ibps.bpmn.utils.*;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;

import net.sf.json.JSONArray;

/** Builders, agents, identities, permissions, parties. */
public class BpmBuilderIdentityTest extends BpmnTestBase {

	@Resource
	private BpmInstRepository instRepo;
	@Resource
	private BpmTaskRepository taskRepo;
	@Resource
	private IPartyUserService userService;

	/**
	 * Deploys a one-user-task process for key and adds the name "<key> node" to the task element
	 * by editing the XML after its id attribute. It then assigns the node to user, starts an
	 * instance as that user and returns the first task of that instance.
	 */
	private BpmTaskPo startTask(String key, String user) {
		String node = "<userTask id=\"" + key + "T\"";
		BpmDefinePo def = deploy(key, chain("userTask:" + key + "T").replace(node, node + " name=\"" + key + " node\""));
		assign(def.getDefId(), key + "T=" + user);
		return taskRepo.findByInstId(start(key, user).getId()).get(0);
	}

	@Test
	public void taskBuilder() {
		insertUser("u1a", "U1 One");
		jdbc().update("INSERT INTO IBPS_PARTY_GROUP VALUES ('u1g', 'U1 Group')");
		jdbc().update("INSERT INTO IBPS_PARTY_USER_GROUP VALUES ('u1g', 'u1a')");
		BpmTaskPo task = startTask("u1Key", "u1a");
		jdbc().update("INSERT INTO BPM_TASK_ASSIGN (ID_, TASK_ID_, TYPE_, EXECUTOR_) VALUES ('u1asg', ?, 'group', 'u1g')", task.getId());
		// an executor that is neither a party nor a group adds no name
		jdbc().update("INSERT INTO BPM_TASK_ASSIGN (ID_, TASK_ID_, TYPE_, EXECUTOR_) VALUES ('u1asg2', ?, 'group', 'u1none')", task.getId());
		jdbc().update("INSERT INTO BPM_TASK_REMINDER_REC VALUES ('u1rec', ?, 'u1a', 1)", task.getId());

		// The expected owner names are U1 One twice: once from the direct assignment of u1a and
		// once from group u1g, whose only member is u1a. The u1none executor adds no name, and the
		// single reminder row for u1a gives a count of 1.
		BpmTaskBuilder.build(asList(task), "u1a");
		assertEquals(asList("U1 One,U1 One", "N", 1), asList(task.getOwnerName(), task.getAllowShfit(), task.getRemindTimes()));
		// A freshly loaded task is used, so nothing set by the previous build carries over.
		List<BpmTaskPo> list = new ArrayList<>(asList(taskRepo.get(task.getId())));
		list.get(0).setStatus("AGENT");
		// For another user, b, an AGENT task is expected to come back as NORMAL with one owner
		// name and 0 reminders, since the only reminder row belongs to u1a.
		BpmTaskBuilder.buildto(list, "u1b");
		assertEquals(asList("U1 One", "NORMAL", 0), asList(list.get(0).getOwnerName(), list.get(0).getStatus(), list.get(0).getRemindTimes()));
	}

	@Test
	public void instBuilder() {
		String instId = startTask("u2Key", "u2a").getProcInstId();
		List<BpmInstPo> list = new ArrayList<>(asList(instRepo.get(instId)));
		BpmInstBuilder.build(list);
		// The current node is expected to be the node name that startTask wrote into the XML.
		assertEquals("u2Key node", list.get(0).getCurNode());
	}

	@Test
	public void trigerFlowBuilder() {
		deploy("u3Key", chain("userTask:u3a"));
		// Three cases: a deployed key with a known action alias, an unknown key and action, and an
		// action that only a button list can name.
		BpmTrigerFlowPo known = trigerFlow("u3Key", "agree"), unknown = trigerFlow("u3None", "myAction"), byButton = trigerFlow("u3Key", "ok");
		BpmTrigerFlowBuilder.build(asList(known, unknown));
		// The known pair resolves to the deployed definition's name and the label of agree. The
		// unknown pair falls back to the raw key and action.
		assertEquals(asList("u3Key name", "同意", "u3None", "myAction"),
				asList(known.getTrigerFlowName(), known.getActionName(), unknown.getTrigerFlowName(), unknown.getActionName()));
		// The button whose alias equals the action supplies the action name.
		BpmTrigerFlowBuilder.build(asList(byButton), JSONArray.fromObject("[{'code':'c','alias':'ok','name':'OK'}]"));
		assertEquals("OK", byButton.getActionName());
	}

	private static BpmTrigerFlowPo trigerFlow(String key, String action) {
		BpmTrigerFlowPo po = new BpmTrigerFlowPo();
		po.setTrigerFlowKey(key);
		po.setAction(action);
		return po;
	}

	@Test
	public void agents() {
		insertUser("u4d", "U4 Delegator");
		String agent = "INSERT INTO BPM_AGENT VALUES (?, 'u4d', ?, ?, 'u4Key', NULL, ?)";
		// Agents for delegator u4d on u4Key: an open "all" agent with no date, and next an "all"
		// agent dated 86400000 ms, one day, in the past.
		jdbc().update(agent, "u4all", "u4a", "all", null);
		jdbc().update(agent, "u4old", "u4x", "all", new Date(System.currentTimeMillis() - 86400000L));
		jdbc().update(agent, "u4cond", null, "condition", null);
		// Two rules: amount > 100, and kind == trip, using the default op.
		jdbc().update("INSERT INTO BPM_AGENT_CONDITION VALUES ('u4c1', 'u4cond', ?, 'u4c')", "[{'var':'amount','op':'>','value':100},{'var':'kind','value':'trip'}]");
		// a condition agent after a matching one, with only an empty, a blank and a non-array condition, is dropped
		jdbc().update(agent, "u4cond2", null, "condition", null);
		jdbc().update("INSERT INTO BPM_AGENT_CONDITION VALUES ('u4c2', 'u4cond2', '[]', 'u4x'), ('u4c3', 'u4cond2', '', 'u4x'), ('u4c4', 'u4cond2', '{}', 'u4x')");

		Map<String, Object> vars = new HashMap<>();
		vars.put("amount", 200);
		vars.put("kind", "trip");
		List<BpmAgentPo> found = BpmAgentValidator.findAgents("u4Key", asList(userService.getById("u4d")));
		// All four rows are found. Validation keeps two, the undated "all" agent and the first
		// condition agent, as the later u4a and u4c identities show.
		assertEquals(4, found.size());
		assertEquals(2, BpmAgentValidator.validateAgent(found, vars).size());
		List<BpmIdentity> delegator = asList((BpmIdentity) new DefaultBpmIdentity("u4d", "", "employee"));
		assertEquals(asList("u4a", "u4c"), ids(BpmIdentityUtil.buildAgentIdentityMap(delegator, "u4Key", vars).get("u4d")));
		assertEquals(asList("u4a", "u4c"), ids(BpmIdentityUtil.buildAgentIdentityList(delegator, "u4Key", vars)));
		// As the string "50", the amount is compared numerically with 100 and fails the > rule, so
		// only the unconditional agent u4a remains.
		vars.put("amount", "50");
		assertEquals(asList("u4a"), ids(BpmIdentityUtil.buildAgentIdentityList(delegator, "u4Key", vars)));
	}

	private static List<String> ids(List<BpmIdentity> identities) {
		List<String> ids = new ArrayList<>();
		for (BpmIdentity identity : identities) {
			ids.add(identity.getId());
		}
		return ids;
	}

	@Test
	public void identities() {
		// The JSON is written with single quotes, which are swapped for double quotes before
		// parsing.
		Map<String, List<BpmIdentity>> map = BpmIdentityUtil.getBpmIdentity(("[{'nodeId':'n1','executors':[{'id':'a','name':'A','type':'employee'},"
				+ "{'id':'o','name':'O','type':'party','groupType':'org'},{'id':'p','name':'P','type':'party'},{'id':'x'}]},{'nodeId':'n2','executors':[]}]").replace('\'', '"'));
		// Node n2 has no executors and is left out of the map.
		assertEquals(Collections.singleton("n1"), map.keySet());
		List<BpmIdentity> identities = map.get("n1");
		// Only a and o are kept: p is a party without a groupType, and x has no type.
		assertEquals(asList("a", "o"), ids(identities));
		// For a party, the qualified executor type is its groupType, so o is written as type org.
		assertEquals("[{id:\"a\",type:\"employee\"},{id:\"o\",type:\"org\"}]", BpmIdentityUtil.buildQualfiedExecutorsJsonArrStr(identities));
		QualifiedExecutor org = BpmIdentityUtil.buildQualfiedExecutors(identities).get(1);
		assertEquals(asList("o", "O", "org"), asList(org.getExecutId(), org.getExecutor(), org.getType()));
	}

	@Test
	public void permission() throws Exception {
		insertUser("u6a", "U6 Candidate");
		insertUser("u6z", "U6 Other");
		String taskId = startTask("u6Key", "u6a").getId();
		// The candidate passes with an existing button. The loop then expects PermissionException
		// for a non-candidate and for an unknown alias.
		BpmPermissionUtil.validatePression(taskId, "agree", "u6a");
		for (String userAlias : new String[] { "u6z:agree", "u6a:noSuchButton" }) {
			try {
				// Each entry has the form user:alias.
				BpmPermissionUtil.validatePression(taskId, userAlias.split(":")[1], userAlias.split(":")[0]);
				// Reached only if no PermissionException was thrown.
				fail();
			} catch (PermissionException e) {
			}
		}
	}

	@Test
	public void parties() {
		assertEquals("{\"id\":\"u7\",\"type\":\"employee\"}", PartyUtil.getPartyStr("u7", "employee"));
		List<PartyEntity> parties = asList(party("a", "employee"), party("b", "employee"), null, party("o", "org"));
		// The null entry is skipped, and IDs are grouped by identity type into quoted,
		// comma-joined lists. TreeMap sorts the keys so the string is stable.
		assertEquals("{employee='a','b', org='o'}", new TreeMap<>(PartyUtil.convertGroupList(parties)).toString());
		assertEquals(asList("a", "b", "o"), PartyUtil.partyToGroupId(parties));
		jdbc().update("INSERT INTO IBPS_PARTY_GROUP VALUES ('u7g', 'U7 Group')");
		jdbc().update("INSERT INTO IBPS_PARTY_USER_GROUP VALUES ('u7g', 'u7u')");
		jdbc().update("INSERT INTO BPM_TASK_ASSIGN (ID_, TASK_ID_, EXECUTOR_) VALUES ('u7asg', 'u7task', 'u7g')");
		jdbc().update("INSERT INTO IBPS_PARTY_ENTITY VALUES ('u7o', 'U7 Org', 'u7o', 'org')");
		jdbc().update("INSERT INTO IBPS_PARTY_REL VALUES ('u7o', 'u7u', 'orgManager')");
		// For user u7u with the flag true, the expected map drops the employee entries and adds
		// u7u's group u7g and the relation orgManager to u7o.
		assertEquals("{group='u7g', org='o', orgManager='u7o'}", new TreeMap<>(PartyUtil.convertGroupList(parties, "u7u", true)).toString());
	}

	private static PartyEntity party(String id, String type) {
		PartyEntityPo po = new PartyEntityPo();
		po.setId(id);
		po.setIdentityType(type);
		return po;
	}
}
