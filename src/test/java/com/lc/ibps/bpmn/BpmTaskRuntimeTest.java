/*
 * Starts instances on the engine and checks what each start leaves behind: the instance row, the
 * context entries, the engine variables, the task, assignment, change, approval and exec rows, and
 * the sign rows of a multi-instance node. Each test deploys its own definition, gives its user
 * tasks executors and starts it, then reads the results through the repositories or with SQL.
 * Suspending and recovering are also driven through the engine instance id and checked on the
 * module's rows.
 */
package com.lc.ibps.bpmn;

import static org.junit.Assert.*;

import java.util.*;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.exception.NoTaskUserException;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.nat.inst.NatProInstService;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import com.lc.ibps.bpmn.cmd.IbpsProcInstCmd;
import com.lc.ibps.bpmn.persistence.entity.*;
import com.lc.ibps.bpmn.repository.*;

/** Start, task created, sign task created: through the start of an instance on the engine. */
public class BpmTaskRuntimeTest extends BpmnTestBase {

	@Resource
	private BpmProcInstService instService;
	@Resource
	private BpmInstRepository instRepo;
	@Resource
	private BpmTaskRepository taskRepo;

	@Test
	public void start() {
		insertUser("t0u1", "T0 Starter");
		BpmDefinePo def = deploy("t0Key", chain("userTask:t0a"));
		assign(def.getDefId(), "t0a=t0u1");
		IbpsProcInstCmd cmd = new IbpsProcInstCmd();
		cmd.setDefId(def.getDefId());
		cmd.setCurUser("t0u1");
		cmd.setBusinessKey("t0biz");
		BpmInstPo inst = instRepo.get(instService.startProcessInstance(cmd).getId());
		assertEquals("running", inst.getStatus());
		assertEquals("t0biz", inst.getBizKey());
		// The subject is built from the definition name ("t0Key name"), a dash, the starter's full
		// name and a further dash-separated part.
		assertTrue(inst.getSubject().startsWith("t0Key name-T0 Starter-"));
		// The context keeps the very command object under the new instance id, together with the
		// engine tasks created during the start.
		assertSame(cmd, BpmnContextUtil.getActionCmd(inst.getId()));
		assertEquals("t0a", BpmnContextUtil.getTasks(inst.getId()).get(0).getTaskDefinitionKey());
		assertEquals(inst.getId(), instService.getProcInstByBpmnInst(inst.getBpmnInstId()).getId());
		Map<String, Object> vars = AppUtil.getBean(NatProInstService.class).getVariables(inst.getBpmnInstId());
		// The engine variables carry the module instance id, the subject and the starting user.
		assertEquals(Arrays.asList(inst.getId(), inst.getSubject(), "t0u1"), Arrays.asList(vars.get("instanceId_"), vars.get("subject_"), vars.get("curUser")));

		instService.suspendProcInst(inst.getBpmnInstId());
		assertTrue(instService.isSuspendByInst(inst.getId()));
		// Suspension shows up on the module's task row as suspend state 2.
		assertEquals(Integer.valueOf(2), taskRepo.findByInstId(inst.getId()).get(0).getSuspendState());
		instService.recoverProcInst(inst.getBpmnInstId());
		assertFalse(instService.isSuspendByInst(inst.getId()));

		cmd = new IbpsProcInstCmd();
		cmd.setDefKey("t0Key");
		cmd.setSubject("t0 subject");
		// A start with no current user but an explicit subject keeps that subject.
		assertEquals("t0 subject", instService.startProcessInstance(cmd).getSubject());
	}

	@Test
	public void taskCreated() {
		insertUser("t1u1", "T1 One");
		insertUser("t1u9", "T1 Agent");
		// The agent row makes t1u9 act for t1u1: t1u1 stays the executor, while the running change
		// and the approval's qualified list include t1u9 too.
		jdbc().update("INSERT INTO BPM_AGENT (ID_, DELEGATOR_ID_, AGENTER_ID_, AGENT_TYPE_) VALUES ('t1ag', 't1u1', 't1u9', 'all')");
		BpmDefinePo def = deploy("t1Key", chain("userTask:t1a", "userTask:t1b"));
		assign(def.getDefId(), "t1a=t1u1");
		BpmInstPo inst = (BpmInstPo) start("t1Key", "t1u1");
		List<BpmTaskPo> tasks = taskRepo.findByInstAndNode(inst.getId(), "t1a");
		assertEquals(1, tasks.size());
		String taskId = tasks.get(0).getId();
		assertEquals(inst.getBpmnInstId(), tasks.get(0).getBpmnInstId());
		assertEquals("t1u1", AppUtil.getBean(BpmTaskAssignRepository.class).getByTask(taskId).get(0).getExecutor());
		BpmTaskChangePo change = AppUtil.getBean(BpmTaskChangeRepository.class).findByTask(taskId, "running").get(0);
		assertEquals(Arrays.asList("t1u1", "t1u9"), Arrays.asList(change.getOwnerId(), change.getExecutorId()));
		BpmApprovePo approve = AppUtil.getBean(BpmApproveRepository.class).getByInstNodeId(inst.getId(), "t1a").get(0);
		assertEquals("pending", approve.getStatus());
		assertTrue(approve.getQualfieds().contains("t1u1") && approve.getQualfieds().contains("t1u9"));
		// The initial exec row points at the first task and its node t1a.
		BpmExecPo exec = AppUtil.getBean(BpmExecRepository.class).getInit(inst.getId());
		assertEquals(Arrays.asList(taskId, "t1a"), Arrays.asList(exec.getTaskId(), exec.getNodeId()));

		BpmDefinePo none = deploy("t1None", chain("userTask:t1n"));
		try {
			// t1None has no executors assigned, so the start throws NoTaskUserException and no
			// instance of that definition remains.
			start("t1None", "t1u1");
			fail();
		} catch (NoTaskUserException e) {
			assertTrue(instRepo.findByDefId(none.getDefId()).isEmpty());
		}
	}

	@Test
	public void signTaskCreated() {
		for (boolean sequential : new boolean[] { false, true }) {
			String key = "t2Key" + sequential;
			BpmDefinePo def = deploy(key, sign(chain("userTask:t2s"), "t2s", sequential));
			assign(def.getDefId(), "t2s=t2u1,t2u2,t2u3");
			IBpmProcInst inst = start(key, "t2u1");
			// A parallel sign node opens one task per signer (three); a sequential one opens a
			// single task.
			assertEquals(sequential ? 1 : 3, taskRepo.findByInstAndNode(inst.getId(), "t2s").size());
			// Counts only sign rows whose task is still an open task of the same instance.
			String rows = "FROM BPM_TASK_SIGN s WHERE PROC_INST_ID_ = ? AND TASK_ID_ IN (SELECT ID_ FROM BPM_TASK t WHERE t.PROC_INST_ID_ = s.PROC_INST_ID_)";
			assertEquals(Arrays.asList("t2u1", "t2u2", "t2u3"), jdbc().queryForList("SELECT EXECUTOR_ " + rows + " ORDER BY INDEX_", String.class, inst.getId()));
			// In both modes the three signers are expected in INDEX_ order within one batch.
			assertEquals(Integer.valueOf(1), jdbc().queryForObject("SELECT COUNT(DISTINCT BATCH_) " + rows, Integer.class, inst.getId()));
		}
	}
}
