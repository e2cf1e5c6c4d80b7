/*
 * Drives BpmDefineRepository through five flows: saving a draft, deploying a new key, deploying a
 * stored draft, redeploying, and deploying a parent that holds a call activity. Each flow then
 * checks the stored row and the engine's process definition. The state and engine helpers join the
 * fields under test into one pipe-separated string. This lets a single assertEquals compare
 * status, version, main flag and BPMN process id together, or the engine key together with the
 * deployment match. The reminder, trigger-flow and form-rights stores are read only by the
 * redeploy test, to see which relations follow the new version.
 */
package com.lc.ibps.bpmn;

import static com.lc.ibps.bpmn.BpmDefineXmlUtilTest.P;
import static com.lc.ibps.bpmn.BpmDefineXmlUtilTest.xp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.annotation.Resource;

import org.activiti.engine.RepositoryService;
import org.junit.Test;

import com.lc.ibps.bpmn.persistence.dao.BpmFormRightsQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmTaskReminderRepository;
import com.lc.ibps.bpmn.repository.BpmTrigerFlowRepository;

/** Draft, deploy, first deploy of a draft, redeploy and call activities, on the engine. */
public class BpmDefineDeployTest extends BpmnTestBase {

	@Resource
	private BpmDefineRepository repo;
	@Resource
	private RepositoryService repositoryService;
	@Resource
	private BpmTaskReminderRepository reminders;
	@Resource
	private BpmTrigerFlowRepository trigerFlows;
	@Resource
	private BpmFormRightsQueryDao formRights;

	/** Status, version, main flag and the process id of the stored BPMN. */
	private static String state(BpmDefinePo po) {
		// xp reads the process element's id attribute from the stored BPMN by XPath, so a saved
		// draft with key d1draft reads draft|0|Y|d1draft.
		return po.getStatus() + "|" + po.getVersion() + "|" + po.getIsMain() + "|" + xp(po.getBpmnXml(), P + "/@id");
	}

	/** The engine definition of the row: its key and whether it belongs to the row's deployment. */
	private String engine(BpmDefinePo po) {
		// Looks up the engine definition twice by the row's bpmnDefId. The second half is true
		// only when the row's bpmnDeployId is the deployment that definition belongs to, so a
		// stale deploy id shows up as false.
		return repositoryService.getProcessDefinition(po.getBpmnDefId()).getKey() + "|"
				+ po.getBpmnDeployId().equals(repositoryService.getProcessDefinition(po.getBpmnDefId()).getDeploymentId());
	}

	@Test
	public void saveDraft() {
		BpmDefinePo po = define("d1draft", chain("u1"));
		assertTrue(repo.newInstance().saveDraft(po));
		// A draft is stored as version 0 but is already marked main, and its BPMN uses the key as
		// the process id.
		assertEquals("draft|0|Y|d1draft", state(repo.get(po.getId())));
		// A blank key makes saveDraft return false instead of throwing.
		assertFalse(repo.newInstance().saveDraft(define("", chain("u1"))));
	}

	@Test
	public void deployNew() {
		BpmDefinePo po = deploy("d2new", chain("u1"));
		assertEquals("deploy|1|Y|d2new", state(po));
		assertEquals("d2new|true", engine(po));

		BpmDefinePo noName = define("d2noName", chain("u1"));
		noName.setName(null);
		// A missing name, and on the next line a key that is already deployed, both make deploy
		// return false. The two counts after them check that neither call left a row behind, so
		// d2new still has only its first version.
		assertFalse(repo.newInstance(noName).deploy());
		assertFalse(repo.newInstance(define("d2new", chain("u2"))).deploy());
		assertEquals(0, repo.findByDefKey("d2noName").size());
		assertEquals(1, repo.findByDefKey("d2new").size());
	}

	@Test
	public void firstDeployOfDraft() {
		BpmDefinePo draft = define("d3draft", chain("u1"));
		repo.newInstance().saveDraft(draft);
		// The draft is read again before deploying, so the repository works from the stored row.
		// Deploying it turns that same row into version 1 rather than adding a second row, which
		// the count of one confirms.
		assertTrue(repo.newInstance(repo.get(draft.getId())).deploy());
		BpmDefinePo po = repo.get(draft.getId());
		assertEquals("deploy|1|Y|d3draft", state(po));
		assertEquals("d3draft|true", engine(po));
		assertEquals(1, repo.findByDefKey("d3draft").size());
	}

	@Test
	public void redeployCopiesRelationsToTheNewVersion() {
		BpmDefinePo v1 = deploy("d4re", chain("u1", "u2"));
		// The settings JSON is written with single quotes and then swapped to double quotes. It
		// gives u1 a reminder pointing at u2, a trigger flow to d4other on agree, and an inner
		// form whose edit rights are scoped to node u1 of this key.
		repo.newInstance().saveSetting(v1.getId(), ("{'nodes':[{'id':'u1','nodeType':'userTask','reminders':[{'relNodeId':'u2'}],"
				+ "'trigerFlows':[{'trigerFlowKey':'d4other','action':'agree'}],'form':{'type':'inner','key':'d4f',"
				+ "'editFormRights':{'flowKey':'d4re','nodeId':'u1','rightsScope':'node'}}}]}").replace('\'', '"'));

		assertTrue(repo.newInstance(repo.get(v1.getId())).deploy());
		// getByDefKey returns the main version, which after the redeploy is the new row.
		BpmDefinePo v2 = repo.getByDefKey("d4re");
		assertEquals("deploy|2|Y|d4re", state(v2));
		assertEquals("d4re|true", engine(v2));
		// The old row stays but loses its main flag.
		assertEquals("N", repo.get(v1.getId()).getIsMain());
		assertEquals("u2", reminders.findByDefId(v2.getId()).get(0).getRelNodeId());
		assertEquals("d4other", trigerFlows.findByDefId(v2.getId()).get(0).getTrigerFlowKey());
		assertEquals("u1", formRights.findByDefId(v2.getId()).get(0).getNodeId());
		// The relations are copied rather than moved: v1 still holds its own form-rights row
		// alongside the one now found under v2.
		assertEquals(1, formRights.findByDefId(v1.getId()).size());
	}

	@Test
	public void callActivityDeploysAChild() {
		// the designer names the process after its key; a child's copy is renamed from it
		deploy("d5child", chain("c1").replace("id=\"p\"", "id=\"d5child\""));
		// Call_1 points at d5child. Deploying the parent creates a child definition whose key
		// joins the parent key, the node id and the called key with underscores.
		BpmDefinePo parent = deploy("d5parent", chain("u1", "callActivity:Call_1").replace("id=\"Call_1\"", "id=\"Call_1\" calledElement=\"d5child\""));
		BpmDefinePo child = repo.getByDefKey("d5parent_Call_1_d5child");
		assertEquals("deploy|1|Y|d5parent_Call_1_d5child", state(child));
		assertEquals("d5parent_Call_1_d5child|true", engine(child));
		// The child records both the parent row and the calling node.
		assertEquals(parent.getId() + "|Call_1", child.getParentDefId() + "|" + child.getParentNodeId());
		String called = "//b:callActivity/@calledElement";
		// The deployed BPMN calls the renamed child, while the primary XML keeps the key that was
		// written into the designer XML.
		assertEquals("d5parent_Call_1_d5child|d5child", xp(parent.getBpmnXml(), called) + "|" + xp(parent.getPrimaryBpmnXml(), called));
	}
}
