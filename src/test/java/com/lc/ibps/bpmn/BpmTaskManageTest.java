/*
 * Exercises the task manager service and the lower-level task action operations on instances
 * started through the base class helpers. Each test builds its own definition, starts it through
 * the task helper and checks one operation: ending an instance, removing and rebuilding a task
 * row, locking, suspending, diagram status and sign privileges. Results are read back through the
 * repositories or with direct SQL on the current and history tables. The two end calls differ:
 * endProcessByTaskIds moves the instance to history, while endProcByTaskId leaves the instance row
 * in place with a manual_end status.
 */
package com.lc.ibps.bpmn;

import static org.junit.Assert.*;

import java.util.*;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.PermissionException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.bpmn.api.constant.PrivilegeMode;
import com.lc.ibps.bpmn.api.model.image.FlowImageStyle;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.node.*;
import com.lc.ibps.bpmn.api.nat.task.NatTaskService;
import com.lc.ibps.bpmn.api.service.*;
import com.lc.ibps.bpmn.persistence.entity.*;
import com.lc.ibps.bpmn.repository.*;
import com.lc.ibps.bpmn.service.impl.*;

/** Manual end, end by task / task rows, lock, suspend, instance diagram status; sign privileges and task changes. */
public class BpmTaskManageTest extends BpmnTestBase {

	@Resource
	private BpmTaskManagerServiceImpl manager;
	@Resource
	private BpmTaskActionServiceImpl action;
	@Resource
	private BpmTaskRepository taskRepo;
	@Resource
	private BpmInstRepository instRepo;

	/** Starts an instance of a new definition whose first node waits for the users; returns its task there. */
	private BpmTaskPo task(String key, String defXml, String nodeUsers) {
		assign(deploy(key, defXml).getDefId(), nodeUsers);
		// The starter is the first user after "=" in nodeUsers; for "t7a=t7u1,t7u2" that is t7u1.
		// Only the first node gets users, so later nodes have none assigned.
		IBpmProcInst inst = start(key, nodeUsers.substring(nodeUsers.indexOf('=') + 1).split(",")[0]);
		return taskRepo.findByInstId(inst.getId()).get(0);
	}

	@Test
	public void endProcessByTaskIds() throws Exception {
		insertUser("t5u1", "T5 One");
		insertUser("t5u2", "T5 Two");
		BpmTaskPo task = task("t5Key", chain("userTask:t5a", "userTask:t5b"), "t5a=t5u1");
		String instId = task.getProcInstId();
		try {
			// t5u2 is not an executor of t5a, so the end is refused with a PermissionException and
			// the task row stays.
			manager.endProcessByTaskIds(task.getId(), null, "no", "t5u2");
			fail();
		} catch (PermissionException e) {
			assertNotNull(taskRepo.get(task.getId()));
		}
		manager.endProcessByTaskIds(task.getId(), null, "stop t5", "t5u1");
		// After the end the current instance and task rows are gone; status and opinion are read
		// from the history tables.
		assertNull(instRepo.get(instId));
		assertTrue(taskRepo.findByInstId(instId).isEmpty());
		assertEquals("manual_end", jdbc().queryForObject("SELECT STATUS_ FROM BPM_INST_HIS WHERE ID_ = ?", String.class, instId));
		assertEquals(Arrays.asList("manual_end", "stop t5"), new ArrayList<Object>(jdbc().queryForMap(
				"SELECT STATUS_, OPINION_ FROM BPM_APPROVE_HIS WHERE PROC_INST_ID_ = ?", instId).values()));
		assertEquals(0, (int) jdbc().queryForObject("SELECT COUNT(1) FROM BPM_APPROVE WHERE PROC_INST_ID_ = ?", Integer.class, instId));
		String log = "SELECT OPER_TYPE_, CONTENT_, CREATE_BY_, NODE_ID_ FROM BPM_OPER_LOG WHERE PROC_INST_ID_ = ?";
		// Polls for the operation log row, at most 50 times 100 ms, that is five seconds, before
		// asserting it.
		for (int i = 0; i < 50 && jdbc().queryForList(log, instId).isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals(Arrays.asList("manualEnd", "stop t5", "t5u1", "t5a"), new ArrayList<Object>(jdbc().queryForMap(log, instId).values()));
	}

	@Test
	public void endProcByTaskIdCreateRemove() throws Exception {
		BpmTaskPo task = task("t6Key", chain("userTask:t6a", "userTask:t6b"), "t6a=t6u1");
		// Gives the task a parent id so that remove("t6p") below deletes it by that parent id.
		jdbc().update("UPDATE BPM_TASK SET PARENT_ID_ = 't6p' WHERE ID_ = ?", task.getId());
		action.remove("t6p");
		assertNull(taskRepo.get(task.getId()));
		// Rebuilds the module row from the engine task; it is expected to get the same id and the
		// same instance, node and engine instance ids.
		action.create(AppUtil.getBean(NatTaskService.class).getByTaskId(task.getTaskId()));
		BpmTaskPo created = taskRepo.get(task.getId());
		assertEquals(Arrays.asList(task.getProcInstId(), "t6a", task.getBpmnInstId()),
				Arrays.asList(created.getProcInstId(), created.getNodeId(), created.getBpmnInstId()));

		action.endProcByTaskId(task.getId(), null, "t6u1", "end t6");
		// Unlike endProcessByTaskIds, the instance row is still present here, with status
		// manual_end.
		assertEquals("manual_end", instRepo.get(task.getProcInstId()).getStatus());
		assertTrue(taskRepo.findByInstId(task.getProcInstId()).isEmpty());
		BpmApprovePo approve = AppUtil.getBean(BpmApproveRepository.class).getByInstNodeId(task.getProcInstId(), "t6a").get(0);
		assertEquals(Arrays.asList("manual_end", "end t6"), Arrays.asList(approve.getStatus(), approve.getOpinion()));
	}

	@Test
	public void lockUnlock() {
		insertUser("t7u1", "T7 One");
		String taskId = task("t7Key", chain("userTask:t7a"), "t7a=t7u1,t7u2").getId();
		manager.lock("t7u1", taskId);
		assertEquals("t7u1", taskRepo.get(taskId).getLockUser());
		try {
			manager.lock("t7u2", taskId);
			fail();
		} catch (BaseException e) {
			// The refusal for a second locker names the current lock holder by full name, "T7
			// One".
			assertTrue(e.getMessage().contains("T7 One"));
		}
		try {
			// A non-holder cannot unlock without the force flag, and the lock stays with t7u1.
			manager.unlock("t7u2", false, taskId);
			fail();
		} catch (BaseException e) {
			assertEquals("t7u1", taskRepo.get(taskId).getLockUser());
		}
		manager.unlock("t7u1", false, taskId);
		// An unlock writes "0" as the lock user, not null.
		assertEquals("0", taskRepo.get(taskId).getLockUser());
		manager.lock("t7u1", taskId);
		// With the force flag true, t7u2 may unlock a task that t7u1 holds.
		manager.unlock("t7u2", true, taskId);
		assertEquals("0", taskRepo.get(taskId).getLockUser());
	}

	@Test
	public void suspendRecover() {
		BpmTaskPo task = task("t8Key", chain("userTask:t8a"), "t8a=t8u1");
		BpmProcInstService instService = AppUtil.getBean(BpmProcInstService.class);
		manager.suspendProcess(task.getId());
		assertTrue(instService.isSuspendByInst(task.getProcInstId()));
		manager.recoverProcess(task.getId());
		assertFalse(instService.isSuspendByInst(task.getProcInstId()));
		try {
			// An unknown task id throws a BaseException with exactly this message.
			manager.suspendProcess("t8none");
			fail();
		} catch (BaseException e) {
			assertEquals("未找到任务！", e.getMessage());
		}
	}

	@Test
	public void procInstStatus() throws Exception {
		BpmProcStatusService statusService = AppUtil.getBean(BpmProcStatusService.class);
		BpmTaskPo task = task("t9Key", sign(chain("userTask:t9s", "userTask:t9b"), "t9s", false), "t9s=t9u1,t9u2");
		FlowImageStyle style = statusService.getProcInstStatus(task.getProcInstId()).get("t9s");
		// The parallel sign node t9s has two open tasks, so its diagram status is pending with the
		// expected border colour.
		assertEquals(Arrays.asList("pending", "#FF0000"), Arrays.asList(style.getStatus(), style.getBorderColor()));
		action.endProcByTaskId(task.getId(), null, "t9u1", "end t9");
		style = statusService.getProcInstStatus(task.getProcInstId()).get("t9s");
		assertEquals(Arrays.asList("manual_end", "#808080"), Arrays.asList(style.getStatus(), style.getBorderColor()));
		// An unknown instance id gives an empty map rather than an error.
		assertTrue(statusService.getProcInstStatus("t9none").isEmpty());

		// both signers agree: the sign node passed; the node rejected back from has its colour too
		assign(deploy("t9Vote", sign(chain("userTask:t9v", "userTask:t9w"), "t9v", false)).getDefId(), "t9v=t9u1,t9u2", "t9w=t9u1");
		String instId = start("t9Vote", "t9u1").getId();
		FlowImageStyle signStyle = null;
		for (String actionName : new String[] { "agree", "agree", "rejectToPrevious" }) {
			// The status is read before each action, so after the loop signStyle holds what t9v
			// showed after both agrees, before the final rejectToPrevious at t9w.
			signStyle = statusService.getProcInstStatus(instId).get("t9v");
			// Both sign tasks are finished by t9u1, taking the first open task each time; the
			// third action is taken at t9w.
			action.finishTask(cmd(taskRepo.findByInstId(instId).get(0).getId(), actionName, "t9u1"));
		}
		assertEquals(Arrays.asList("sign_pass", "#00FF00"), Arrays.asList(signStyle.getStatus(), signStyle.getBorderColor()));
		style = statusService.getProcInstStatus(instId).get("t9w");
		// The rejectToPrevious at t9w sends the instance back to t9v, and t9w shows
		// reject_to_previous.
		assertEquals("reject_to_previous", style.getStatus());
		assertNotNull(style.getBorderColor());
	}

	/** What the task buttons are filtered by: the sign privileges of the user and the running changes of the task. */
	@Test
	public void privilegeAndChanges() {
		insertUser("spu1", "SP One");
		insertUser("spu2", "SP Two");
		SignNodeDefine node = new SignNodeDefine();
		for (String modeUser : new String[] { "allowAddSign=spu1", "all=spu2" }) {
			PrivilegeItem item = new PrivilegeItem();
			item.setPrivilegeMode(modeUser.split("=")[0]);
			item.setUsers("[{\"id\":\"" + modeUser.split("=")[1] + "\",\"type\":\"employee\"}]");
			node.getPrivilegeList().add(item);
		}
		// With allowAddSign granted to spu1 and all granted to spu2, spu1 gets only
		// ALLOW_ADD_SIGN; the null arguments are left unset here.
		assertEquals(Arrays.asList(PrivilegeMode.ALLOW_ADD_SIGN), AppUtil.getBean(SignService.class).getPrivilege("spu1", null, node, null, null));

		// The agent row makes spu2 act for spu1, so the new task's running change names spu1 as
		// owner and spu2 as executor.
		jdbc().update("INSERT INTO BPM_AGENT (ID_, DELEGATOR_ID_, AGENTER_ID_, AGENT_TYPE_) VALUES ('spag', 'spu1', 'spu2', 'all')");
		String taskId = task("spKey", chain("userTask:spa"), "spa=spu1").getId();
		BpmTaskChangePo change = JacksonUtil.getDTOList(AppUtil.getBean(BpmTaskChangeService.class).findByTask(taskId, "running"), BpmTaskChangePo.class).get(0);
		assertEquals(Arrays.asList("spu1", "spu2"), Arrays.asList(change.getOwnerId(), change.getExecutorId()));
	}
}
