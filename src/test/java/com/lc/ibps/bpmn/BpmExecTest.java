/*
 * Writes execution records for a hand-made instance (a -> pg -> b -> c) and checks the repository
 * walks over them: the first record, and the node, task and record ids from a task or node onward.
 * It also checks BpmExecUtil's gateway queries and history node lists on those records, and the
 * reject adjustment of a running sign node. The second test runs real instances through a fork and
 * join and through an exclusive gateway, then checks the recorded executor and that each walk
 * stays in its own instance. exec() persists each record and rereads it, so each later record is
 * built on a stored parent.
 */
package com.lc.ibps.bpmn;

import static org.junit.Assert.*;

import java.util.*;

import javax.annotation.Resource;

import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.junit.Test;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.service.BpmTaskActionService;
import com.lc.ibps.bpmn.persistence.entity.*;
import com.lc.ibps.bpmn.repository.*;
import com.lc.ibps.bpmn.utils.BpmExecUtil;

/** The execution records of an instance (a -> pg -> b -> c) and the walks over them; the reject adjustment of a sign node. */
public class BpmExecTest extends BpmnTestBase {

	/**
	 * Instance id of the hand-made records; task() puts every task in it.
	 */
	private static final String INST = "t10inst";
	@Resource
	private BpmExecRepository repo;

	@Test
	public void executionRecords() {
		String defId = deploy("t10Key", chain("userTask:a", "parallelGateway:pg", "userTask:b", "userTask:c")).getDefId();
		BpmInstPo inst = new BpmInstPo();
		inst.setId(INST);
		inst.setProcDefId(defId);
		// The instance row the hand-made records belong to.
		AppUtil.getBean(BpmInstRepository.class).newInstance(inst).create();
		// Record a has no parent record and is complete.
		BpmExecPo a = exec(repo.construct(task("a", defId), null, null), "userTask", BpmExecPo.EXEC_STATUS_COMPLETE);
		IBpmNodeDefine pgNode = AppUtil.getBean(IBpmDefineReader.class).getNode(defId, "pg");
		// The gateway has no task of its own; its record is built from the node definition with
		// a's task and a as parent, and its task id later reads back as "0".
		BpmExecPo pg = exec(repo.constructByAutoNode(pgNode, task("a", defId), a, null), "parallelGateway", BpmExecPo.EXEC_STATUS_COMPLETE);
		BpmExecPo b = exec(repo.construct(task("b", defId), pg, null), "userTask", BpmExecPo.EXEC_STATUS_COMPLETE);
		// Status 0 leaves c not complete.
		BpmExecPo c = exec(repo.construct(task("c", defId), b, null), "userTask", (short) 0);

		// The first record of the instance is a, the one without a parent.
		assertEquals(a.getId(), repo.getInit(INST).getId());
		// From task t10b the walk holds b and what follows it, c.
		assertEquals(Arrays.asList("b", "c"), repo.findBehandNodeIds("t10b", true));
		assertEquals(Arrays.asList("t10b", "t10c"), repo.findBehandTaskIds("t10b", true));
		// a sub-process's record below c belongs to another instance: the walks keep what they hold
		BpmTaskPo sub = task("s", defId);
		sub.setProcInstId("t10sub");
		exec(repo.construct(sub, c, INST), "userTask", (short) 0);
		// From node a the walk lists a, pg, b, c and leaves out the record of t10sub.
		assertEquals(Arrays.asList("a", "pg", "b", "c"), repo.findBehandNodeIds(null, INST, "a", true));
		// pg's entry is "0" because its record has no task.
		assertEquals(Arrays.asList("t10a", "0", "t10b", "t10c"), repo.findBehandTaskIds(null, INST, "a", true));
		// Given record a, the gateway that leads into b is pg; with no record there is no result.
		assertEquals("pg", BpmExecUtil.getInComeGateway(defId, "b", a).getNodeId());
		assertNull(BpmExecUtil.getInComeGateway(defId, "b", null));
		// b has a gateway before it and a has one after it, but a has none before it.
		assertTrue(BpmExecUtil.hasAndOrGateway(INST, "b", "pre"));
		assertTrue(BpmExecUtil.hasAndOrGateway(INST, "a", "after"));
		assertFalse(BpmExecUtil.hasAndOrGateway(INST, "a", "pre"));
		// Forward from a the list stops at b; backward from b it lists b, pg, a.
		assertEquals(Arrays.asList("a", "pg", "b"), nodeIds(BpmExecUtil.getHistoryListBpmNodeDefine(a, defId, "a", "after")));
		assertEquals(Arrays.asList("b", "pg", "a"), nodeIds(BpmExecUtil.getHistoryListBpmNodeDefine(b, defId, "b", "pre")));
		// Only one gateway, pg, lies between a and b.
		assertFalse(BpmExecUtil.hasMultiGatewayByBetweenNode(a, defId, "a", "b"));

		BpmDefinePo signDef = deploy("t10Sign", sign(chain("userTask:s"), "s", false));
		// Two users on the sign node s, so starting creates more than one task there.
		assign(signDef.getDefId(), "s=t10u1,t10u2");
		BpmInstPo signInst = (BpmInstPo) start("t10Sign", "t10u1");
		TaskService taskService = AppUtil.getBean(TaskService.class);
		Task rejected = taskService.createTaskQuery().processInstanceId(signInst.getBpmnInstId()).list().get(0);
		// The adjustment runs on the first task's execution and reports true.
		assertTrue(BpmExecUtil.multipleInstancesRejectAdjust(rejected.getExecutionId()));
		List<Task> left = taskService.createTaskQuery().processInstanceId(signInst.getBpmnInstId()).list();
		// One task is left: the same task, now on the process instance's own execution; the task
		// row and the engine execution below show the same move, and the instance's execution
		// stands at s.
		assertEquals(Arrays.asList(rejected.getId(), signInst.getBpmnInstId()), Arrays.asList(left.get(0).getId(), left.get(0).getExecutionId()));
		assertEquals(1, left.size());
		assertEquals(signInst.getBpmnInstId(), AppUtil.getBean(BpmTaskRepository.class).get(rejected.getId()).getExecutionId());
		assertEquals("s", AppUtil.getBean(ActExecutionRepository.class).get(signInst.getBpmnInstId()).getActId());
	}

	/** A real run through a fork and a join records who finished each task, and each gateway between its tasks. */
	@Test
	public void recordsOfARun() {
		// Each node of the fork and join process gets one user; pb goes to t10u2.
		assign(deploy("t10Run", forkJoin()).getDefId(), "p0=t10u1", "pa=t10u1", "pb=t10u2", "pz=t10u1");
		String id = start("t10Run", "t10u1").getId();
		String p0 = agree(id, "p0", "t10u1");
		agree(id, "pa", "t10u1");
		agree(id, "pb", "t10u2");
		// The first completed record at pb leads to its executor, the user who agreed to pb.
		BpmIdentity executor = repo.findBpmIdentityById(repo.getFirstByInstNodeStatus(id, "pb", BpmExecPo.EXEC_STATUS_COMPLETE).getId()).get(0);
		assertEquals("t10u2", executor.getId());
		assertTrue(BpmExecUtil.hasAndOrGateway(id, "pa", "pre"));
		assertTrue(BpmExecUtil.hasAndOrGateway(id, "p0", "after"));
		// The walk from p0 lists the records in this order, including both gateways, with pz
		// before pb.
		assertEquals(Arrays.asList("p0", "fork", "pa", "join", "pz", "pb"), repo.findBehandNodeIds(null, id, "p0", true));
		// Walking from the node and from p0's task gives the same set of node ids.
		assertEquals(new HashSet<String>(repo.findBehandNodeIds(id, "p0", true)), new HashSet<String>(repo.findBehandNodeIds(p0, true)));

		// Two instances pass the same gateway: the walks from a task stay in its own instance.
		assign(deploy("t10Xg", chain("userTask:a1", "exclusiveGateway:xg", "userTask:a2", "userTask:a3")).getDefId(), "a1=t10u1", "a2=t10u1", "a3=t10u1");
		String i1 = start("t10Xg", "t10u1").getId();
		// Instance 1 stops after a1, so its a2 task is still open; instance 2 goes on through a2
		// to a3.
		String t1 = agree(i1, "a1", "t10u1");
		String i2 = start("t10Xg", "t10u1").getId();
		agree(i2, "a1", "t10u1");
		agree(i2, "a2", "t10u1");
		// t2 is instance 1's waiting a2 task.
		String t2 = AppUtil.getBean(BpmTaskRepository.class).findByInstAndNode(i1, "a2").get(0).getId();
		// From t1 the walk stays in instance 1: a1, xg, a2, and not instance 2's a3.
		assertEquals(Arrays.asList("a1", "xg", "a2"), repo.findBehandNodeIds(t1, true));
		// The gateway's entry is "0", as it has no task.
		assertEquals(Arrays.asList(t1, "0", t2), repo.findBehandTaskIds(t1, true));
		assertEquals(repo.findBehandExecIds(i1, "a1", true), repo.findBehandExecIds(t1, true));
	}

	/** The user agrees to the instance's task at the node; returns the task id. */
	private static String agree(String instId, String nodeId, String user) {
		// The first task found at the node is finished with an "agree" command built by the base
		// class's cmd helper.
		String taskId = AppUtil.getBean(BpmTaskRepository.class).findByInstAndNode(instId, nodeId).get(0).getId();
		AppUtil.getBean(BpmTaskActionService.class).finishTask(cmd(taskId, "agree", user));
		return taskId;
	}

	private BpmTaskPo task(String nodeId, String defId) {
		BpmTaskPo task = new BpmTaskPo();
		// Ids are "t10" plus the node id, which is why the walks above expect t10b and t10c.
		task.setId("t10" + nodeId);
		task.setNodeId(nodeId);
		task.setProcInstId(INST);
		task.setProcDefId(defId);
		return task;
	}

	/**
	 * Rereading after create returns the record as stored, with the id the later construct calls
	 * use as parent.
	 */
	private BpmExecPo exec(BpmExecPo po, String nodeType, short status) {
		po.setNodeType(nodeType);
		po.setExecStatus(status);
		repo.newInstance(po).create();
		return repo.get(po.getId());
	}

	private static List<String> nodeIds(List<IBpmNodeDefine> nodes) {
		List<String> ids = new ArrayList<String>();
		for (IBpmNodeDefine node : nodes) {
			ids.add(node.getNodeId());
		}
		return ids;
	}
}
