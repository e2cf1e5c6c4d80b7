/*
 * Checks three ways the definition repository changes a stored definition: update with new XML,
 * saveSetting with a settings JSON, and saveProperties with a status. Each test deploys or drafts
 * a definition under its own key, calls the repository, and reads the result back from the stored
 * BPMN XML, the engine's RepositoryService and the reminder, trigger-flow, form-rights and
 * instance tables. XML values are read with the xp helper from BpmDefineXmlUtilTest, and several
 * values are joined with '|' so that one assertEquals checks them all.
 */
package com.lc.ibps.bpmn;

import static com.lc.ibps.bpmn.BpmDefineXmlUtilTest.xp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.annotation.Resource;

import org.activiti.engine.RepositoryService;
import org.junit.Test;

import cn.hutool.core.io.IoUtil;

import com.lc.ibps.bpmn.api.model.define.BpmDefineAttributes;
import com.lc.ibps.bpmn.persistence.dao.BpmFormRightsQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskReminderRepository;
import com.lc.ibps.bpmn.repository.BpmTrigerFlowRepository;

/** Update, settings and properties of a deployed definition. */
public class BpmDefineSettingTest extends BpmnTestBase {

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
	@Resource
	private BpmInstDao instDao;
	@Resource
	private BpmInstRepository instRepo;

	/**
	 * Every single quote becomes a double quote, so settings JSON can be written inline without
	 * escapes; a JSON value can therefore never hold a literal apostrophe.
	 */
	private void setting(String defId, String json) {
		repo.newInstance().saveSetting(defId, json.replace('\'', '"'));
	}

	@Test
	public void updateMergesOldNodeSettingsAndRewritesTheEngineResource() {
		BpmDefinePo po = deploy("d6up", chain("u1", "u2"));
		// u1 carries a button and a reminder related to u2, and u2 carries a reminder related to
		// u1, so the update below has settings to keep and settings to drop.
		setting(po.getId(), "{'nodes':[{'id':'u1','nodeType':'userTask','buttons':[{'name':'Go','alias':'go'}],'reminders':[{'relNodeId':'u2'}]},"
				+ "{'id':'u2','nodeType':'userTask','reminders':[{'relNodeId':'u1'}]}]}");
		BpmDefinePo stored = repo.get(po.getId());
		// The new XML keeps u1, drops u2 and adds u3.
		stored.setDefXml(chain("u1", "u3"));
		assertTrue(repo.newInstance().update(stored));

		// The first path reads the button alias carried over from the old u1 settings; the second
		// counts the new u3 user tasks, so "go|1" means the old settings were merged into the new
		// XML.
		String[] check = { "@u1/buttons/bpm:button/@alias", "count(//b:userTask[@id='u3'])" };
		assertEquals("go|1", xp(repo.get(po.getId()).getBpmnXml(), check));
		// The same check runs on the process model the engine holds under the BPMN definition id,
		// so update must change the engine's resource as well as the stored row.
		assertEquals("go|1", xp(IoUtil.read(repositoryService.getProcessModel(po.getBpmnDefId()), "UTF-8"), check));
		// u1's reminder lost its related node u2 and now relates to u1; u2's reminder went with its task
		List<BpmTaskReminderPo> kept = reminders.findByDefId(po.getId());
		assertEquals("1|u1|u1", kept.size() + "|" + kept.get(0).getNodeId() + "|" + kept.get(0).getRelNodeId());
	}

	@Test
	public void saveSettingWritesXmlRowsAndDefinitionFields() {
		BpmDefinePo po = deploy("d7set", chain("u1", "u2"));
		// The global block gives a bo key and version and two attributes; node u1 gets one setting
		// of each kind: buttons, attributes, scripts, users, form with edit rights, reminders and
		// trigger flows.
		setting(po.getId(), "{'global':{'id':'d7set','bo':{'key':'d7bo','version':3},'attributes':[{'name':'status','value':'forbidden'},"
				+ "{'name':'description','value':'d7 desc'}]},'nodes':[{'id':'u1','nodeType':'userTask','buttons':[{'name':'Go','alias':'go'}],"
				+ "'attributes':[{'name':'a','value':'1'}],'scripts':[{'type':'create','content':'x=1'}],'users':[{'id':'d7u','type':'employee'}],"
				+ "'form':{'type':'inner','key':'d7f','editFormRights':{'flowKey':'d7set','nodeId':'u1','rightsScope':'node'}},"
				+ "'reminders':[{'relNodeId':'u2'}],'trigerFlows':[{'trigerFlowKey':'d7other','action':'agree'}]}]}");
		BpmDefinePo saved = repo.get(po.getId());
		// Expected in order: button alias, node attribute value, script text, assigned user id,
		// form key, and the first process attribute value, which is the status "forbidden".
		assertEquals("go|1|x=1|d7u|d7f|forbidden", xp(saved.getBpmnXml(), "@u1/buttons/bpm:button/@alias", "@u1/attributes/bpm:attribute/@value",
				"@u1/userScripts/bpm:userScript", "@u1/plugins/bpm:userAssign/bpm:user/@id", "@u1/form/@key", "@/attributes/bpm:attribute/@value"));
		// The global attributes and bo also reach the definition row: status, description, bo code
		// and bo version.
		assertEquals("forbidden|d7 desc|d7bo|3", saved.getStatus() + "|" + saved.getDesc() + "|" + saved.getBoCode() + "|" + saved.getBoVersion());
		// One row each: a reminder from u1 related to u2, a trigger flow with key d7other, and
		// form rights for node u1.
		assertEquals("u1|u2|d7other|u1", reminders.findByDefId(po.getId()).get(0).getNodeId() + "|" + reminders.findByDefId(po.getId()).get(0).getRelNodeId()
				+ "|" + trigerFlows.findByDefId(po.getId()).get(0).getTrigerFlowKey() + "|" + formRights.findByDefId(po.getId()).get(0).getNodeId());

		// the setting of a node replaces its reminders, trigger flows and form rights
		setting(po.getId(), "{'nodes':[{'id':'u1','nodeType':'userTask'}]}");
		assertEquals("0|0|0", reminders.findByDefId(po.getId()).size() + "|" + trigerFlows.findByDefId(po.getId()).size() + "|"
				+ formRights.findByDefId(po.getId()).size());
	}

	@Test
	public void propertiesDeployADraftAndFlipTheInstances() {
		// The definition is only stored as a draft here; the first "deploy" status below is what
		// deploys it.
		BpmDefinePo draft = define("d8prop", chain("u1"));
		repo.newInstance().saveDraft(draft);
		BpmInstPo inst = new BpmInstPo();
		inst.setProcDefKey("d8prop");
		// The instance starts as not forbidden (0) and is tied to the definition by key only.
		inst.setIsForbidden(0);
		instDao.create(inst);

		// After each call the instance's isForbidden flag is appended, so "010" means deploy
		// leaves it 0, forbidden_instance sets it to 1, and deploying again sets it back to 0.
		String[] flow = { "deploy", "forbidden_instance", "deploy" };
		StringBuilder seen = new StringBuilder();
		for (String status : flow) {
			BpmDefineAttributes attributes = new BpmDefineAttributes();
			attributes.setStatus(status);
			repo.newInstance().saveProperties(draft.getId(), attributes);
			seen.append(instRepo.get(inst.getId()).getIsForbidden());
		}
		BpmDefinePo po = repo.get(draft.getId());
		// Two deploy statuses still leave version 1, and the engine now holds a process definition
		// with key d8prop.
		assertEquals("deploy|1|d8prop", po.getStatus() + "|" + po.getVersion() + "|" + repositoryService.getProcessDefinition(po.getBpmnDefId()).getKey());
		assertEquals("010", seen.toString());
	}
}
