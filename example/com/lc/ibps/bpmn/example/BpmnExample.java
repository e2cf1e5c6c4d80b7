/*
 * Runs one process from its design to its end against a Spring context loaded from
 * conf/bpmn-context.xml. It adds two users, deploys a four-node definition, saves the executors
 * for each node, lists the parsed nodes, starts an instance as ann and then finishes four tasks in
 * turn. Every later step needs the definition id read back from def after deploy, and every finish
 * call needs the instance id that the start returns. Services and repositories come from
 * AppUtil.getBean; the context variable is used only for the data source and the final close.
 */
package com.lc.ibps.bpmn.example;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import com.lc.ibps.bpmn.api.service.BpmTaskActionService;
import com.lc.ibps.bpmn.cmd.IbpsProcInstCmd;
import com.lc.ibps.bpmn.cmd.IbpsTaskFinishCmd;
import com.lc.ibps.bpmn.domain.BpmDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

/** Drives the module as the web layer does: a two-step approval from its design to its end. */
public class BpmnExample {

	public static void main(String[] args) {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("conf/bpmn-context.xml");
		JdbcTemplate jdbc = new JdbcTemplate(context.getBean(DataSource.class));
		// The ids 'ann' and 'bob' inserted here are the ones the node settings at the saveSetting
		// call and the start and finish calls refer to, so these rows must exist before those
		// steps run.
		jdbc.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, FULLNAME_) VALUES ('ann', 'ann', 'Ann'), ('bob', 'bob', 'Bob')");

		// design: start > apply (Ann) > check (Bob) > end
		String defXml = "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" targetNamespace=\"leave\"><process id=\"leave\">"
				+ "<startEvent id=\"start\"/><task id=\"apply\" name=\"Apply\"/><task id=\"check\" name=\"Check\"/><endEvent id=\"end\"/>"
				+ "<sequenceFlow id=\"f1\" sourceRef=\"start\" targetRef=\"apply\"/><sequenceFlow id=\"f2\" sourceRef=\"apply\" targetRef=\"check\"/>"
				+ "<sequenceFlow id=\"f3\" sourceRef=\"check\" targetRef=\"end\"/></process></definitions>";
		BpmDefinePo def = new BpmDefinePo();
		def.setDefKey("leave");
		def.setName("Leave request");
		def.setDefXml(defXml);
		BpmDefine domain = AppUtil.getBean(BpmDefine.class);
		domain.setData(def);
		System.out.println("deployed: " + domain.deploy());
		// def is the object handed to setData, so its id, and later its version, are read from it
		// only after deploy has run.
		String defId = def.getDefId();
		// Each node's "users" value is itself a JSON array held in a string, hence the double
		// escaping; the node ids apply and check must match the task ids in defXml.
		AppUtil.getBean(BpmDefine.class).saveSetting(defId, "{\"nodes\":["
				+ "{\"id\":\"apply\",\"nodeType\":\"userTask\",\"users\":\"[{\\\"id\\\":\\\"ann\\\",\\\"name\\\":\\\"Ann\\\",\\\"type\\\":\\\"employee\\\"}]\"},"
				+ "{\"id\":\"check\",\"nodeType\":\"userTask\",\"users\":\"[{\\\"id\\\":\\\"bob\\\",\\\"name\\\":\\\"Bob\\\",\\\"type\\\":\\\"employee\\\"}]\"}]}");
		System.out.println("settings saved on definition " + defId + ", version " + def.getVersion());

		List<IBpmNodeDefine> nodes = AppUtil.getBean(IBpmDefineReader.class).getBpmProcDefine(defId).getBpmNodeDefineList();
		for (IBpmNodeDefine node : nodes) {
			System.out.println("node: " + node.getNodeId() + " (" + node.getType() + ")");
		}

		IbpsProcInstCmd start = new IbpsProcInstCmd();
		start.setDefId(defId);
		start.setCurUser("ann");
		String instId = AppUtil.getBean(BpmProcInstService.class).startProcessInstance(start).getId();
		System.out.println("started: " + AppUtil.getBean(BpmInstRepository.class).get(instId).getSubject());

		// The users alternate ann, bob, ann, bob, which fits a reject at check that returns the
		// instance to apply; finish always takes the first listed task, so other routing would
		// finish a different task as the named user.
		finish(instId, "agree", "ann");
		finish(instId, "reject", "bob");
		finish(instId, "agree", "ann");
		finish(instId, "agree", "bob");
		BpmInstPo inst = AppUtil.getBean(BpmInstRepository.class).get(instId);
		// A null result from get is printed as ended and archived; otherwise the stored status is
		// shown.
		System.out.println("instance: " + (inst == null ? "ended and archived" : inst.getStatus()));
		context.close();
	}

	/** Finishes the instance's task with the action as the user, and prints the task that follows. */
	private static void finish(String instId, String action, String user) {
		BpmTaskRepository tasks = AppUtil.getBean(BpmTaskRepository.class);
		// Takes the first task listed for the instance; an empty list makes get(0) throw
		// IndexOutOfBoundsException, so this must only run while the instance has an open task.
		BpmTaskPo task = tasks.findByInstId(instId).get(0);
		IbpsTaskFinishCmd cmd = new IbpsTaskFinishCmd();
		cmd.setTaskId(task.getId());
		cmd.setActionName(action);
		cmd.setCurUser(user);
		cmd.setApprovalOpinion(action + " by " + user);
		boolean done = AppUtil.getBean(BpmTaskActionService.class).finishTask(cmd);
		// The tasks are read again after finishing, so the printout shows the node the instance
		// moved to, or "none" when no task is left.
		List<BpmTaskPo> next = tasks.findByInstId(instId);
		System.out.println(user + " " + action + "s " + task.getNodeId() + ": " + done + ", next: " + (next.isEmpty() ? "none" : next.get(0).getNodeId()));
	}
}
