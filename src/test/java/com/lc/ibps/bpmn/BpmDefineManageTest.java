/*
 * Exercises the BpmDefine domain's remove, copy and single-field updates against a live engine,
 * then counts rows with raw SQL to see what each call left behind. The removal tests seed
 * instance, reminder, trigger-flow and form-rights rows by hand. This lets the test check, table
 * by table and including the engine's tables, what happens when a definition is deleted, when an
 * old version is deleted with its call-activity child, and when a definition with a started
 * instance is deleted. The copy and update tests check both the stored row and the engine's model.
 */
package com.lc.ibps.bpmn;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.annotation.Resource;

import org.activiti.engine.RepositoryService;
import org.junit.Test;

import cn.hutool.core.io.IoUtil;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.domain.BpmDefine;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;

/** Remove, copy and small updates of BpmDefine on the engine. */
public class BpmDefineManageTest extends BpmnTestBase {

	@Resource
	private BpmDefineRepository repo;
	@Resource
	private BpmDefineDao dao;
	@Resource
	private RepositoryService repositoryService;

	private int count(String from) {
		// Callers pass the table and its WHERE clause as one string. That string is concatenated
		// into the SQL and also labels a failing assertion.
		return jdbc().queryForObject("SELECT COUNT(*) FROM " + from, Integer.class);
	}

	/** chain(..) with the key as process id, as copy and call activities need. */
	private static String xml(String key, String... nodes) {
		return chain(nodes).replace("id=\"p\"", "id=\"" + key + "\"");
	}

	@Test
	public void removeDefinitionsWithAllTheyHold() {
		BpmDefinePo sub = deploy("d9sub", xml("d9sub", "s1"));
		BpmDefine domain = AppUtil.getBean(BpmDefine.class);
		// Redeploying d9sub makes a second version. The four d9 rows counted below are therefore
		// two versions of d9sub, the parent, and the parent's call-activity child.
		domain.setData(repo.get(sub.getDefId()));
		assertTrue(domain.deploy());
		BpmDefinePo parent = deploy("d9p", xml("d9p", "a1", "callActivity:c1").replace("id=\"c1\"", "id=\"c1\" calledElement=\"d9sub\""));
		String id = parent.getDefId();
		for (String row : asList("BPM_INST (ID_, PROC_DEF_ID_) VALUES ('d9i'", "BPM_TASK_REMINDER (ID_, PROC_DEF_ID_) VALUES ('d9r'",
				"BPM_TRIGER_FLOW (ID_, DEF_ID_) VALUES ('d9t'", "BPM_FORM_RIGHTS (ID_, PROC_DEF_ID_) VALUES ('d9f'")) {
			// Each template ends in an open VALUES list, and the loop closes it with the parent's
			// id as the definition column.
			jdbc().update("INSERT INTO " + row + ", ?)", id);
		}
		// These form rights are tied to a flow key and node rather than to a definition id.
		jdbc().update("INSERT INTO IBPS_FORM_RIGHTS (ID_, FLOW_KEY_, NODE_ID_) VALUES ('d9f', 'd9p', 'a1')");
		assertEquals(4, count("BPM_DEFINE WHERE DEF_KEY_ LIKE 'd9%'"));

		// removeByDefIds receives only the parent and one d9sub version. The counts after it
		// expect every d9 row, the parent's XML row, every seeded relation, and the engine's
		// deployment and process definitions to be gone.
		AppUtil.getBean(BpmDefine.class).removeByDefIds(id, sub.getDefId());
		for (String from : asList("BPM_DEFINE WHERE DEF_KEY_ LIKE 'd9%'", "BPM_DEFINE_XML WHERE ID_ = '" + id + "'", "BPM_INST WHERE ID_ = 'd9i'",
				"BPM_TASK_REMINDER WHERE ID_ = 'd9r'", "BPM_TRIGER_FLOW WHERE ID_ = 'd9t'", "BPM_FORM_RIGHTS WHERE ID_ = 'd9f'",
				"IBPS_FORM_RIGHTS WHERE ID_ = 'd9f'", "ACT_RE_DEPLOYMENT WHERE ID_ = '" + parent.getBpmnDeployId() + "'", "ACT_RE_PROCDEF WHERE KEY_ LIKE 'd9%'")) {
			assertEquals(from, 0, count(from));
		}
	}

	@Test
	public void removeOldVersionWithItsChild() {
		deploy("d9osub", xml("d9osub", "s1"));
		// Deploying v1 also deploys its child d9o_c1_d9osub.
		BpmDefinePo v1 = deploy("d9o", xml("d9o", "callActivity:c1").replace("id=\"c1\"", "id=\"c1\" calledElement=\"d9osub\""));
		BpmDefinePo child = repo.getByDefKey("d9o_c1_d9osub");
		BpmDefine domain = AppUtil.getBean(BpmDefine.class);
		domain.setData(repo.get(v1.getDefId()));
		// Redeploying the parent gives the child a second version too, as the count of two shows.
		assertTrue(domain.deploy());
		assertEquals(2, count("BPM_DEFINE WHERE DEF_KEY_ = 'd9o_c1_d9osub'"));

		// Removing v1 deletes only the child it owns, along with that child's XML row and
		// deployment. The child of the newer version remains, leaving one row.
		AppUtil.getBean(BpmDefine.class).remove(v1.getDefId());
		for (String from : asList("BPM_DEFINE WHERE ID_ = '" + child.getDefId() + "'", "BPM_DEFINE_XML WHERE ID_ = '" + child.getDefId() + "'",
				"ACT_RE_DEPLOYMENT WHERE ID_ = '" + child.getBpmnDeployId() + "'")) {
			assertEquals(from, 0, count(from));
		}
		assertEquals(1, count("BPM_DEFINE WHERE DEF_KEY_ = 'd9o_c1_d9osub'"));
	}

	@Test
	public void removeWithARunningInstance() {
		insertUser("d9ru", "D9 Runner");
		BpmDefinePo def = deploy("d9r", chain("userTask:a1"));
		assign(def.getDefId(), "a1=d9ru");
		// Starting the instance creates instance, task and assignment rows plus the engine's
		// runtime and history rows. remove is expected to clear all of them along with the
		// deployment.
		String instId = start("d9r", "d9ru").getId();
		AppUtil.getBean(BpmDefine.class).remove(def.getDefId());
		for (String from : asList("BPM_INST WHERE ID_ = '" + instId + "'", "BPM_TASK WHERE PROC_INST_ID_ = '" + instId + "'",
				"BPM_TASK_ASSIGN WHERE PROC_INST_ID_ = '" + instId + "'",
				"ACT_RU_EXECUTION WHERE PROC_DEF_ID_ = '" + def.getBpmnDefId() + "'", "ACT_HI_PROCINST WHERE PROC_DEF_ID_ = '" + def.getBpmnDefId() + "'",
				"ACT_RE_DEPLOYMENT WHERE ID_ = '" + def.getBpmnDeployId() + "'")) {
			assertEquals(from, 0, count(from));
		}
	}

	@Test
	public void copyDefinition() {
		BpmDefinePo src = deploy("d10a", xml("d10a", "a1"));
		// A reminder seeded on the source lets the test check that copy carries relations across.
		jdbc().update("INSERT INTO BPM_TASK_REMINDER (ID_, PROC_DEF_ID_) VALUES ('d10r', ?)", src.getDefId());
		BpmDefine domain = AppUtil.getBean(BpmDefine.class);
		// Copying to key d10b for user d10u yields a deployed, main version 1 owned by d10u, with
		// the process id rewritten to the new key in both XMLs and an engine definition in the new
		// deployment.
		domain.copy(src.getDefId(), "d10b", "d10u");
		BpmDefinePo copy = repo.getByDefKey("d10b");
		assertEquals(asList(1, "Y", "deploy", "d10u"), asList(copy.getVersion(), copy.getIsMain(), copy.getStatus(), copy.getCreateBy()));
		assertTrue(copy.getDefXml().contains("id=\"d10b\"") && copy.getBpmnXml().contains("id=\"d10b\""));
		assertEquals(1, count("ACT_RE_PROCDEF WHERE KEY_ = 'd10b' AND DEPLOYMENT_ID_ = '" + copy.getBpmnDeployId() + "'"));
		assertEquals(1, count("BPM_TASK_REMINDER WHERE PROC_DEF_ID_ = '" + copy.getDefId() + "'"));

		// With the extra arguments, the copy's parent is the first copy, and its srcDefId holds
		// the node c1.
		domain.copy(src.getDefId(), "d10c", "d10u", copy.getDefId(), "c1");
		BpmDefinePo child = repo.getByDefKey("d10c");
		assertEquals(asList(copy.getDefId(), "c1"), asList(child.getParentDefId(), child.getSrcDefId()));
		try {
			// Copying onto a key that already exists throws a RuntimeException naming that key.
			domain.copy(src.getDefId(), "d10b", "d10u");
			fail();
		} catch (RuntimeException e) {
			assertEquals("流程定义【d10b】已存在！", e.getMessage());
		}
	}

	@Test
	public void smallUpdates() throws Exception {
		BpmDefinePo v1 = deploy("d13a", chain("a1"));
		String id = v1.getDefId();
		BpmDefine domain = AppUtil.getBean(BpmDefine.class);
		// updateBpmDefXml stores the new designer XML and returns the BPMN it produced, which is
		// also what the row now holds.
		String bpmnXml = domain.updateBpmDefXml(id, chain("a1", "a2"));
		assertTrue(repo.get(id).getDefXml().contains("<userTask id=\"a2\"/>") && bpmnXml.equals(repo.get(id).getBpmnXml()));
		domain.updateBpmnXml(id, bpmnXml.replace("a2", "a3"));
		// updateBpmnXml changes both the stored BPMN and the model the engine serves for the
		// existing engine definition id.
		assertTrue(repo.get(id).getBpmnXml().contains("a3") && IoUtil.readUtf8(repositoryService.getProcessModel(v1.getBpmnDefId())).contains("a3"));

		// A clone saved as d13v2 with version 2 gives updateMainVersion a second version to
		// promote. Promoting it clears v1's main flag.
		BpmDefinePo v2 = repo.get(id).clone();
		v2.setId("d13v2");
		v2.setVersion(2);
		dao.create(v2);
		domain.updateMainVersion("d13v2");
		domain.updateStatus(id, "forbidden");
		assertEquals(asList("d13v2", "N", "forbidden"), asList(repo.getByDefKey("d13a").getDefId(), repo.get(id).getIsMain(), repo.get(id).getStatus()));
		// updateDefineType(typeId, defIds) moves definitions to a type
		domain.updateDefineType("d13type", asList(id, "d13v2"));
		assertEquals(2, count("BPM_DEFINE WHERE TYPE_ID_ = 'd13type'"));
	}
}
