/*
 * Tests the default button lists that the button config gives for each node type. It also tests
 * how BpmButtonUtil filters a task's buttons: node-configured buttons, buttons that depend on task
 * status, sign privileges, lock and suspend buttons, authorization rules and instance buttons.
 */
package com.lc.ibps.bpmn;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.*;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.node.*;
import com.lc.ibps.bpmn.domain.BpmDefine;
import com.lc.ibps.bpmn.helper.BpmButtonConfig;
import com.lc.ibps.bpmn.persistence.entity.*;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.utils.BpmButtonUtil;

/** Default buttons from the task-action config, and a task's buttons. */
public class BpmButtonTest extends BpmnTestBase {

	@Resource
	private BpmTaskRepository taskRepo;
	@Resource
	private IBpmDefineReader reader;

	private static List<String> aliases(List<Button> buttons) {
		List<String> aliases = new ArrayList<>();
		for (Button button : buttons) {
			aliases.add(button.getAlias());
		}
		return aliases;
	}

	@Test
	public void buttonConfig() {
		List<String> user = aliases(BpmButtonConfig.getButtons(NodeType.USERTASK));
		assertTrue(user.containsAll(asList("agree", "rejectToPrevious", "startTrans", "print")));
		// User tasks lack the sign-only buttons abandon and addSign, and lack revoke.
		assertFalse(user.contains("abandon") || user.contains("addSign") || user.contains("revoke"));
		List<String> sign = aliases(BpmButtonConfig.getButtons(NodeType.SIGNTASK));
		assertTrue(sign.containsAll(asList("abandon", "addSign", "print")) && !sign.contains("startTrans"));
		assertEquals(asList("approvalHistory", "flowImage", "print"), aliases(BpmButtonConfig.getButtons(NodeType.START)));
		// With the flag true, agree is expected first, with its label as both name and description
		// and script support on.
		Button agree = BpmButtonConfig.getButtons(NodeType.USERTASK, true).get(0);
		assertEquals(asList("同意", "agree", "同意", true), asList(agree.getName(), agree.getAlias(), agree.getDescription(), agree.isSupportScript()));
		// The map's keys equal the user-task aliases as a set.
		assertEquals(new HashSet<>(user), BpmButtonConfig.getButtonMap(NodeType.USERTASK).keySet());
	}

	@Test
	public void buttonUtil() {
		insertUser("b2a", "B2 Signer");
		// Two user tasks, b2s then b2u, with b2s made a sign task. false is passed to sign as
		// given.
		BpmDefinePo def = deploy("b2Key", sign(chain("userTask:b2s", "userTask:b2u"), "b2s", false));
		// users holds a JSON string inside the settings JSON, hence the escaped quotes. It names
		// b2a as executor.
		String users = "'users':'[{\\'id\\':\\'b2a\\',\\'type\\':\\'employee\\'}]'";
		// b2s grants b2a the allowAddSign privilege. b2u configures the buttons agree, commu and
		// reject.
		AppUtil.getBean(BpmDefine.class).saveSetting(def.getDefId(), ("{'nodes':[{'id':'b2s','nodeType':'signTask'," + users + ",'privileges':[{'privilegeMode':'allowAddSign'," + users + "}]},{'id':'b2u','nodeType':'userTask',"
				+ users + ",'buttons':[{'name':'A','alias':'agree'},{'name':'C','alias':'commu'},{'name':'R','alias':'reject'}]}]}").replace('\'', '"'));
		BpmTaskPo task = taskRepo.findByInstId(start("b2Key", "b2a").getId()).get(0);
		IBpmNodeDefine signNode = reader.getNode(def.getDefId(), "b2s");
		IBpmNodeDefine userNode = reader.getNode(def.getDefId(), "b2u");

		// Without a task, commu is dropped from b2u's buttons; the next assertion shows that a
		// task in COMMU status gets only commu.
		assertEquals(asList("agree", "reject"), aliases(BpmButtonUtil.getButtons(userNode)));
		BpmTaskPo commu = new BpmTaskPo();
		commu.setStatus("COMMU");
		assertEquals(asList("commu"), aliases(BpmButtonUtil.getButtons(userNode, commu, "b2a", null)));
		List<String> got = aliases(BpmButtonUtil.getButtons(signNode, task, "b2a", null));
		// For b2a the sign task offers abandon and, through the allowAddSign privilege, addSign,
		// but not commu.
		assertTrue(got.contains("abandon") && !got.contains("commu") && got.contains("addSign"));
		// an unlocked ("0"), running task of a definition that forbids transfer
		got = aliases(BpmButtonUtil.getButton(AppUtil.getBean(IPartyUserService.class).getById("b2a"), null, task, signNode, null));
		assertTrue(got.containsAll(asList("agree", "lock", "suspendProcess")));
		assertFalse(got.contains("delegate") || got.contains("unlock") || got.contains("forceUnlock") || got.contains("recoverProcess"));

		// As b2b, who is not a candidate and has no authorization rows, task-handling buttons such
		// as agree and lock are removed while print stays.
		login("b2b");
		List<Button> list = BpmButtonConfig.getButtons(NodeType.USERTASK);
		BpmButtonUtil.authDefFilterButton(list, task);
		assertFalse(aliases(list).contains("agree") || aliases(list).contains("rejectToPrevious") || aliases(list).contains("lock"));
		assertTrue(aliases(list).contains("print"));
		// An authorization for b2Key of kind task, granting user b2b, brings agree back.
		jdbc().update("INSERT INTO BPM_AUTH_DEF VALUES ('b2d', 'b2auth', 'b2Key', 'task')");
		jdbc().update("INSERT INTO BPM_AUTH_RIGHTS VALUES ('b2r', 'b2auth', 'user', 'b2b')");
		list = BpmButtonConfig.getButtons(NodeType.USERTASK);
		BpmButtonUtil.authDefFilterButton(list, task);
		assertTrue(aliases(list).contains("agree"));

		// The instance buttons are expected in this fixed order.
		assertEquals(asList("instanceDetail", "flowImage", "approvalHistory", "print"), aliases(BpmButtonUtil.getInstButton(null, true)));
	}
}
