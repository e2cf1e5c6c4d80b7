/*
 * Drives the task action service against a deployed process and checks the results in the task,
 * exec, approval and instance tables. The finish helper closes an instance's single open task and
 * reports the node it moved to, so each test is a chain of expected nodes. The tests cover each
 * action name, the refusals for a suspended or locked task, batch finishing with finishTasks, and
 * rejects out of sign nodes and parallel branches. The step and nodes helpers also check that the
 * engine and the module list the same task ids after every move.
 */
package com.lc.ibps.bpmn;

import static org.junit.Assert.*;

import java.util.*;

import javax.annotation.Resource;

import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.junit.Test;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.service.*;
import com.lc.ibps.bpmn.cmd.*;
import com.lc.ibps.bpmn.domain.BpmDefine;
import com.lc.ibps.bpmn.persistence.entity.*;
import com.lc.ibps.bpmn.repository.*;
import com.lc.ibps.bpmn.service.impl.BpmTaskActionServiceImpl;

/** finishTask with each action handler, finishTasks over several tasks. */
public class BpmTaskActionTest extends BpmnTestBase {

	@Resource
	private BpmTaskActionServiceImpl actions;
	@Resource
	private BpmTaskRepository taskRepo;
	@Resource
	private BpmExecRepository execRepo;

	/** Finishes the instance's only task with the action; returns the node of the task that follows, null when none. */
	private String finish(String instId, String action, String user) {
		// Takes the first task row, so the instance must have exactly one open task; a sign or
		// parallel node would give an arbitrary one.
		BpmTaskPo task = taskRepo.findByInstId(instId).get(0);
		assertTrue(actions.finishTask(cmd(task.getId(), action, user)));
		// The finished task's row is expected to be gone, not just marked.
		assertNull(taskRepo.get(task.getId()));
		// Any action whose name starts with "reject" (reject, rejectToPrevious, rejectToStart)
		// expects a REJECT exec status; agree, oppose and abandon expect COMPLETE.
		short status = action.startsWith("reject") ? BpmExecPo.EXEC_STATUS_REJECT : BpmExecPo.EXEC_STATUS_COMPLETE;
		assertEquals(Short.valueOf(status), execRepo.getByTaskId(task.getId()).getExecStatus());
		List<BpmTaskPo> next = taskRepo.findByInstId(instId);
		// Null means no task is left, which the last step of a chain uses to detect the instance's
		// end.
		return next.isEmpty() ? null : next.get(0).getNodeId();
	}

	@Test
	public void finishTask() {
		insertUser("t3u1", "T3 One");
		insertUser("t3u2", "T3 Two");
		assign(deploy("t3Key", chain("userTask:t3a", "userTask:t3b", "userTask:t3c")).getDefId(), "t3a=t3u1", "t3b=t3u2", "t3c=t3u1");
		BpmInstPo inst = (BpmInstPo) start("t3Key", "t3u1");
		String id = inst.getId();
		assertEquals("t3b", finish(id, "agree", "t3u1"));
		// queryForMap keeps the SELECT column order, so the values read as status, opinion and
		// auditor; the opinion text is the one built by cmd(action, user).
		assertEquals(Arrays.asList("agree", "agree said t3u1", "t3u1"), new ArrayList<Object>(jdbc().queryForMap(
				"SELECT STATUS_, OPINION_, AUDITOR_ FROM BPM_APPROVE WHERE PROC_INST_ID_ = ? AND TASK_KEY_ = 't3a'", id).values()));
		assertEquals("t3c", finish(id, "agree", "t3u2"));
		// Route so far: t3a agree to t3b, t3b agree to t3c, then rejectToPrevious from t3c back to
		// t3b.
		assertEquals("t3b", finish(id, "rejectToPrevious", "t3u1"));
		assertEquals("t3a", finish(id, "rejectToStart", "t3u2"));
		// sent back to its starter, until it moves on
		BpmInstRepository instRepo = AppUtil.getBean(BpmInstRepository.class);
		// After rejectToStart the starter t3u1 sees this instance among the ones it can revoke;
		// the oppose at t3a two lines down moves it on and empties that list.
		assertEquals(id, instRepo.queryRevoke("t3u1", null).get(0).getId());
		assertEquals("t3b", finish(id, "oppose", "t3u1"));
		assertTrue(instRepo.queryRevoke("t3u1", null).isEmpty());
		// A plain reject from t3b lands on t3a, the node before it.
		assertEquals("t3a", finish(id, "reject", "t3u2"));
		assertEquals("t3b", finish(id, "agree", "t3u1"));
		assertEquals("t3c", finish(id, "abandon", "t3u2"));
		// the reached node waits for its own executor again
		assertEquals("t3u1", AppUtil.getBean(BpmTaskAssignRepository.class).getByTask(taskRepo.findByInstId(id).get(0).getId()).get(0).getExecutor());

		BpmProcInstService instService = AppUtil.getBean(BpmProcInstService.class);
		String taskId = taskRepo.findByInstId(id).get(0).getId();
		// The instance is suspended through the engine instance id, not the module id.
		instService.suspendProcInst(inst.getBpmnInstId());
		try {
			actions.finishTask(cmd(taskId, "agree", "t3u1"));
			// fail() throws an AssertionError, which is not a BaseException, so the catch only
			// runs when finishTask refuses.
			fail();
		} catch (BaseException e) {
			// Recovering inside the catch is needed, or every later finish on this instance would
			// also be refused.
			instService.recoverProcInst(inst.getBpmnInstId());
		}
		// Locks the task to t3u2 directly in the table; the refusal message is expected to name
		// the locker by full name, "T3 Two".
		jdbc().update("UPDATE BPM_TASK SET LOCK_USER_ = 't3u2' WHERE ID_ = ?", taskId);
		try {
			actions.finishTask(cmd(taskId, "agree", "t3u1"));
			fail();
		} catch (BaseException e) {
			assertTrue(e.getMessage().contains("T3 Two"));
		}
		// Clears the lock again, otherwise the closing agree by t3u1 would be refused too.
		jdbc().update("UPDATE BPM_TASK SET LOCK_USER_ = NULL WHERE ID_ = ?", taskId);

		assertNull(finish(id, "agree", "t3u1"));
		assertNull(instRepo.get(id));
		assertEquals("end", jdbc().queryForObject("SELECT STATUS_ FROM BPM_INST_HIS WHERE ID_ = ?", String.class, id));
		// Nine history rows match the nine finishes that went through: t3a, t3b, t3c, t3b, t3a,
		// t3b, t3a, t3b and t3c; the two refused attempts add none.
		assertEquals(Integer.valueOf(9), jdbc().queryForObject("SELECT COUNT(1) FROM BPM_APPROVE_HIS WHERE PROC_INST_ID_ = ?", Integer.class, id));
	}

	@Test
	public void finishTasks() {
		insertUser("t4u1", "T4 One");
		insertUser("t4u2", "T4 Two");
		String defId = deploy("t4Key", chain("userTask:t4a", "userTask:t4b")).getDefId();
		// t4a belongs to t4u1 and t4b to t4u2, so finishing both t4a tasks as t4u2 must fail.
		assign(defId, "t4a=t4u1", "t4b=t4u2");
		// business data of an inner form: the second instance has some
		AppUtil.getBean(BpmDefine.class).saveSetting(defId, "{'global':{'id':'t4Key','bo':{'key':'t4bo'},'globalForm':{'type':'inner','key':'t4f'}}}".replace("'", "\""));
		IbpsProcInstCmd start = new IbpsProcInstCmd();
		start.setDefKey("t4Key");
		start.setCurUser("t4u1");
		start.setBusinessKey("t4biz");
		// The business data row is inserted before the start, keyed by the bo key and the business
		// key t4biz the start command carries.
		jdbc().update("INSERT INTO IBPS_BO_DATA VALUES ('t4bo', 't4biz', '{\"t4\":1}')");
		IBpmProcInst inst = AppUtil.getBean(BpmProcInstService.class).startProcessInstance(start);
		assertEquals("{\"t4\":1}", AppUtil.getBean(BpmBoService.class).getDataByInst(inst).getData());
		// The first instance is started without a business key, so only the second has business
		// data; both go into one batch.
		String[] ids = { start("t4Key", "t4u1").getId(), inst.getId() };
		String taskIds = taskRepo.findByInstId(ids[0]).get(0).getId() + "," + taskRepo.findByInstId(ids[1]).get(0).getId();
		IbpsTaskFinishCmd cmd = new IbpsTaskFinishCmd();
		cmd.setTaskIds(taskIds);
		cmd.setActionName("agree");
		cmd.setCurUser("t4u2");
		try {
			actions.finishTasks(cmd);
			fail();
		} catch (BaseException e) {
			// The first id in the batch still waits at t4a, so a failing batch left even that task
			// unfinished.
			assertEquals("t4a", taskRepo.findByInstId(ids[0]).get(0).getNodeId());
		}
		cmd.setCurUser("t4u1");
		cmd.setApprovalOpinion("t4 fine");
		actions.finishTasks(cmd);
		for (String id : ids) {
			assertEquals("t4b", taskRepo.findByInstId(id).get(0).getNodeId());
		}
		// The same opinion used for two tasks is stored once as a common statement with a use
		// count of 2.
		assertEquals(Integer.valueOf(2), jdbc().queryForObject(
				"SELECT TIMES_ FROM BPM_COMMON_STATMENT WHERE VALUE_ = 't4 fine' AND CREATE_BY_ = 't4u1'", Integer.class));
	}

	/** Nothing of one task id reaches the next: a super user interposes on x1 only, the signers of g's s stay off h's s. */
	@Test
	public void finishTasksKeepEachIdApart() {
		jdbc().update("MERGE INTO IBPS_PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) KEY (ID_) VALUES ('t4s', 't4s', 'Y')");
		assign(deploy("t4X", chain("userTask:x1", "userTask:x2")).getDefId(), "x1=t4u1", "x2=t4u1");
		// G and H both name their second node "s"; in G it is a parallel sign node for t4ub and
		// t4uc, in H a plain task for t4ud.
		assign(deploy("t4G", sign(chain("userTask:g1", "userTask:s"), "s", false)).getDefId(), "g1=t4s", "s=t4ub,t4uc");
		assign(deploy("t4H", chain("userTask:h1", "userTask:s")).getDefId(), "h1=t4s", "s=t4ud");
		String[] ids = { start("t4X", "t4u1").getId(), start("t4G", "t4s").getId(), start("t4H", "t4s").getId() };
		IbpsTaskFinishCmd cmd = new IbpsTaskFinishCmd();
		cmd.setTaskIds(taskRepo.findByInstId(ids[0]).get(0).getId() + "," + taskRepo.findByInstId(ids[1]).get(0).getId() + ","
				+ taskRepo.findByInstId(ids[2]).get(0).getId());
		cmd.setActionName("agree");
		cmd.setCurUser("t4s");
		// t4s owns g1 and h1 but not x1, which belongs to t4u1, so only x1 is finished through
		// t4s's super user flag set above.
		actions.finishTasks(cmd);
		List<Integer> interposed = new ArrayList<Integer>();
		for (String id : ids) {
			// Reads the highest INTERPOSE_ among each instance's exec rows at x2 or s; the
			// expected 1, 0, 0 puts the interposed mark on the X instance alone.
			interposed.add(jdbc().queryForObject("SELECT MAX(INTERPOSE_) FROM BPM_EXEC WHERE PROC_INST_ID_ = ? AND NODE_ID_ IN ('x2', 's')", Integer.class, id));
		}
		assertEquals(Arrays.asList(1, 0, 0), interposed);
		List<String> executors = new ArrayList<String>();
		for (BpmTaskAssignPo assign : AppUtil.getBean(BpmTaskAssignRepository.class).getByTask(taskRepo.findByInstId(ids[2]).get(0).getId())) {
			executors.add(assign.getExecutor());
		}
		// H's s task lists only its own executor; G's signers, settled for a node of the same id
		// in the same batch, do not leak into it.
		assertEquals(Arrays.asList("t4ud"), executors);
	}

	/** Finishes the task at the node; the instance then waits at the nodes given. */
	private void step(BpmInstPo inst, String nodeId, String action, String... next) {
		// Always finishes as t3u1 and takes the first task at the node, so on a sign node with two
		// open tasks either one may be closed.
		assertTrue(actions.finishTask(cmd(taskRepo.findByInstAndNode(inst.getId(), nodeId).get(0).getId(), action, "t3u1")));
		// next lists node ids sorted and repeated once per task, e.g. "ss", "ss" while both
		// signers of the sign node wait.
		assertEquals(Arrays.asList(next), nodes(inst));
	}

	/** The nodes of the instance's tasks, once the module and the engine are seen to hold the same tasks. */
	private List<String> nodes(BpmInstPo inst) {
		List<String> engine = new ArrayList<String>(), module = new ArrayList<String>(), nodes = new ArrayList<String>();
		for (Task task : AppUtil.getBean(TaskService.class).createTaskQuery().processInstanceId(inst.getBpmnInstId()).list()) {
			engine.add(task.getId());
		}
		for (BpmTaskPo task : taskRepo.findByInstId(inst.getId())) {
			module.add(task.getId());
			nodes.add(task.getNodeId());
		}
		Collections.sort(engine);
		Collections.sort(module);
		Collections.sort(nodes);
		// Module task ids are expected to equal the engine's task ids, so any task left behind or
		// missing on either side fails here.
		assertEquals(engine, module);
		return nodes;
	}

	/** A reject out of a sign node, or out of a parallel branch to a node before its fork, goes on from the target alone. */
	@Test
	public void rejectLeavesTheTargetAlone() {
		insertUser("t3u1", "T3 One");
		insertUser("t3u2", "T3 Two");
		assign(deploy("t3Sign", sign(chain("userTask:sa", "userTask:ss", "userTask:sz"), "ss", false)).getDefId(), "sa=t3u1", "ss=t3u1,t3u2", "sz=t3u1");
		BpmInstPo inst = (BpmInstPo) start("t3Sign", "t3u1");
		// The parallel sign node ss opens one task for each of its two signers.
		step(inst, "sa", "agree", "ss", "ss");
		// One signer's reject removes the other signer's task as well: only sa remains.
		step(inst, "ss", "reject", "sa");
		step(inst, "sa", "agree", "ss", "ss");
		String signTask = taskRepo.findByInstAndNode(inst.getId(), "ss").get(0).getId();
		// The batch path is used this time, with the executor read from the task's assignment row,
		// so the acting user matches the task.
		IbpsTaskFinishCmd cmd = cmd(signTask, "reject", AppUtil.getBean(BpmTaskAssignRepository.class).getByTask(signTask).get(0).getExecutor());
		cmd.setTaskIds(signTask);
		actions.finishTasks(cmd);
		assertEquals(Arrays.asList("sa"), nodes(inst));
		step(inst, "sa", "agree", "ss", "ss");
		// After the first agree only one ss task is left; the second agree moves on to sz.
		step(inst, "ss", "agree", "ss");
		step(inst, "ss", "agree", "sz");
		step(inst, "sz", "agree");
		assertNull(AppUtil.getBean(BpmInstRepository.class).get(inst.getId()));

		assign(deploy("t3Fork", forkJoin()).getDefId(), "p0=t3u1", "pa=t3u1", "pb=t3u2", "pz=t3u1");
		inst = (BpmInstPo) start("t3Fork", "t3u1");
		step(inst, "p0", "agree", "pa", "pb");
		// rejectToPrevious from the branch pa lands on p0 before the fork and also removes pb's
		// open task.
		step(inst, "pa", "rejectToPrevious", "p0");
		// Exactly one pending approval row remains, the one of the task now waiting at p0.
		assertEquals(Integer.valueOf(1), jdbc().queryForObject("SELECT COUNT(1) FROM BPM_APPROVE WHERE PROC_INST_ID_ = ? AND STATUS_ = 'pending'", Integer.class, inst.getId()));
		step(inst, "p0", "agree", "pa", "pb");
		step(inst, "pb", "rejectToStart", "p0");
		step(inst, "p0", "agree", "pa", "pb");
		step(inst, "pa", "agree", "pb");
		// The join lets the instance reach pz only once both pa and pb are finished.
		step(inst, "pb", "agree", "pz");
		step(inst, "pz", "agree");
		assertNull(AppUtil.getBean(BpmInstRepository.class).get(inst.getId()));
	}
}
