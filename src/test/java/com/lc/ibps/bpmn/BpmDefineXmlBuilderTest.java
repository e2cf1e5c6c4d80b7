/*
 * Checks how a settings JSON, parsed by BpmDefineSettinglBuilder, is written as bpm: elements into
 * the BPMN XML. BpmDefineXmlBuilder writes the global part into the process and the node part into
 * each node, and each node XML handler replaces or merges its own element. DefXmlTransForm carries
 * old settings into new XML, and BpmDefineXmlUtil and the handlers write into a stored draft.
 * Every test except the last starts from bpmnXml, which converts the designer XML DEF_XML into
 * BPMN for a given key; results are read back with xp.
 */
package com.lc.ibps.bpmn;

import static com.lc.ibps.bpmn.BpmDefineXmlUtilTest.P;
import static com.lc.ibps.bpmn.BpmDefineXmlUtilTest.xp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.bpmn.api.model.define.UserScript;
import com.lc.ibps.bpmn.api.model.node.Attribute;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.nat.def.NatProDefineService;
import com.lc.ibps.bpmn.core.engine.def.DefXmlTransForm;
import com.lc.ibps.bpmn.core.engine.def.handler.AttributesBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.ButtonsBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.UserScriptBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.helper.BpmDefineSettinglBuilder;
import com.lc.ibps.bpmn.helper.BpmDefineXmlBuilder;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

/** The bpm: settings that the builders and node XML handlers write into the definition XML. */
public class BpmDefineXmlBuilderTest extends BpmnTestBase {
	/**
	 * Designer XML with a start, a plain task u, a multi-instance task g, an exclusive gateway gw
	 * whose flows f1 and f2 lead to the end event e and the service task sv, and that service
	 * task; after conversion u and g are userTask elements.
	 */
	private static final String DEF_XML = "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" targetNamespace=\"t\">"
			+ "<process id=\"designer\"><startEvent id=\"s\"/><task id=\"u\"/>"
			+ "<task id=\"g\"><multiInstanceLoopCharacteristics isSequential=\"false\"/></task><exclusiveGateway id=\"gw\"/>"
			+ "<serviceTask id=\"sv\"/><endEvent id=\"e\"/><sequenceFlow id=\"f1\" sourceRef=\"gw\" targetRef=\"e\"/>"
			+ "<sequenceFlow id=\"f2\" sourceRef=\"gw\" targetRef=\"sv\"/></process></definitions>";

	@Resource
	private NatProDefineService natProDefineService;
	@Resource
	private BpmDefineRepository bpmDefineRepository;
	@Resource
	private DefXmlTransForm defXmlTransForm;
	@Resource
	private AttributesBpmnNodeXmlHandler attributesHandler;
	@Resource
	private ButtonsBpmnNodeXmlHandler buttonsHandler;
	@Resource
	private UserScriptBpmnNodeXmlHandler scriptHandler;

	/**
	 * The namespaces are fixed first, then the XML is converted with the key as process id and
	 * "X1" as process name, as the first assertion below reads back.
	 */
	private String bpmnXml(String key) {
		String defXml = bpmDefineRepository.newInstance().transXmlns(DEF_XML);
		return natProDefineService.getDefTransform().convert(key, "X1", defXml);
	}

	/**
	 * Same quote swap as in the other tests, so the JSON must hold no literal apostrophe.
	 */
	private static String json(String s) {
		return s.replace('\'', '"');
	}

	@Test
	public void globalSettingsGoIntoTheProcess() {
		String xml = bpmnXml("x1Global");
		// Before any setting, the converted XML already has seven extensionElements.
		assertEquals("x1Global|X1|true|7", xp(xml, P + "/@id", P + "/@name", P + "/@isExecutable", "count(//b:extensionElements)"));

		String setting = "{'global':{'id':'x1Global','bo':{'key':'bo1','version':2,'saveTable':true},"
				+ "'globalForm':{'type':'inner','key':'gf','prevHandler':'ph'},'instForm':{'type':'urlLoad'},"
				+ "'formOpinionList':[{'name':'op1'}],'attributes':[{'name':'status','value':'deploy'}],"
				+ "'variables':[{'name':'v1','options':['a','b']}],'procNotify':{'endEvent':[{'messageTypes':'mail','userAssignRules':[{'id':'u1','type':'user'}]}]}}}";
		// build parses the JSON into settings objects; buildGlobalXml writes only the global part
		// into the process's extensionElements.
		xml = BpmDefineXmlBuilder.buildGlobalXml(BpmDefineSettinglBuilder.build(json(setting)), xml);

		assertEquals("bo1|2|true|ph|urlLoad", xp(xml, "@/boDefine/@key", "@/boDefine/@version", "@/boDefine/@saveTable",
				"@/globalForm/@prevHandler", "@/instForm/@type"));
		// The options list is stored as JSON array text, and the notify item sits under a notify
		// element with eventType endEvent; the count of 7 matches the seven kinds set: boDefine,
		// globalForm, instForm, formOpinions, attributes, variables and plugins.
		assertEquals("op1|deploy|[\"a\",\"b\"]|mail|7", xp(xml, "@/formOpinions/bpm:formOpinion/@name", "@/attributes/bpm:attribute[@name='status']/@value",
				"@/variables/bpm:variable[@name='v1']/@options", "@/plugins/bpm:procNotify/bpm:notify[@eventType='endEvent']/bpm:notifyItem/@messageTypes",
				"count(" + P + "/b:extensionElements/*)"));
	}

	@Test
	public void nodeSettingsGoIntoTheirNodes() {
		// g is set up as a sign task and given users as the string '[]'. The gateway's conditions
		// are keyed once by the target node e and once by the flow id f2. The Java text \\'type\\'
		// becomes \"type\" after json(), so the pluginJson value decodes to {"type":"x"}.
		String setting = "{'nodes':[{'id':'s','nodeType':'startEvent','scripts':[{'type':'start','content':'a=1'}],"
				+ "'buttons':[{'name':'Start','alias':'start'}]},"
				+ "{'id':'u','nodeType':'userTask','users':[{'id':'u1','type':'user'}]},"
				+ "{'id':'g','nodeType':'signTask','users':'[]','signRule':{'decideType':'pass','voteType':'percent','voteAmount':60},"
				+ "'privileges':[{'privilegeMode':'all','users':'[]'}],'form':{'type':'inner','key':'nf'},'jumpRules':[{'name':'r1','targetNode':'e'}]},"
				+ "{'id':'gw','nodeType':'exclusiveGateway','conditions':{'e':'${a>1}','f2':'${a<=1}'}},"
				+ "{'id':'sv','nodeType':'serviceTask','pluginJson':'{\\'type\\':\\'x\\'}'}]}";
		String xml = BpmDefineXmlBuilder.buildNodeXml(BpmDefineSettinglBuilder.build(json(setting)), bpmnXml("x1Node"));

		assertEquals("start|a=1|start", xp(xml, "@s/userScripts/bpm:userScript/@userScriptType", "@s/userScripts/bpm:userScript", "@s/buttons/bpm:button/@alias"));
		// The count of 0 shows that g's empty users list writes no plugins element at all.
		assertEquals("u1|user|0", xp(xml, "@u/plugins/bpm:userAssign/bpm:user/@id", "@u/plugins/bpm:userAssign/bpm:user/@type", "count(//*[@id='g']//bpm:plugins)"));
		assertEquals("pass|percent|60|all|nf|e", xp(xml, "@g/signRule/@decideType", "@g/signRule/@voteType", "@g/signRule/@voteAmount",
				"@g/privileges/bpm:privilege/@privilegeMode", "@g/form/@key", "@g/transRules/bpm:transRule[@name='r1']/@targetNode"));
		// f1 gets the condition keyed by its target e, f2 the one keyed by its own id, and sv's
		// plugin JSON becomes the text of its autoTask element.
		assertEquals("${a>1}|${a<=1}|{\"type\":\"x\"}", xp(xml, "//b:sequenceFlow[@id='f1']/b:conditionExpression",
				"//b:sequenceFlow[@id='f2']/b:conditionExpression", "@sv/autoTask"));
	}

	@Test
	public void handlersReplaceMergeAndCarryTheirElements() {
		String xml = bpmnXml("x1Handlers");
		// The second call writes only attribute c, and the count of 1 shows it replaced the whole
		// attributes element instead of adding to it.
		xml = attributesHandler.genNewXmlByBpmnXml(xml, "u", Arrays.asList(new Attribute("a", "1"), new Attribute("b", "2")));
		xml = attributesHandler.genNewXmlByBpmnXml(xml, "u", Arrays.asList(new Attribute("c", "3")));
		assertEquals("1|3", xp(xml, "count(//*[@id='u']/b:extensionElements/bpm:attributes/*)", "@u/attributes/bpm:attribute/@value"));

		// one script per type: a later script of a type replaces it, an empty one removes it
		xml = scriptHandler.genNewXmlByBpmnXml(xml, "u", script("create", "c1"));
		xml = scriptHandler.genNewXmlByBpmnXml(xml, "u", script("complete", "d1"));
		// The '<' in the script checks that the text is escaped and read back unchanged.
		xml = scriptHandler.genNewXmlByBpmnXml(xml, "u", script("create", "c2 < 3"));
		// The replaced create script keeps its first place before the complete script.
		assertEquals("c2 < 3|d1", xp(xml, "@u/userScripts/bpm:userScript[1]", "@u/userScripts/bpm:userScript[2]"));
		xml = scriptHandler.genNewXmlByBpmnXml(xml, "u", script("create", ""));
		assertEquals("complete|1", xp(xml, "@u/userScripts/bpm:userScript/@userScriptType", "count(//bpm:userScript)"));

		// update: the old settings go to the same-id element of the same kind; the new XML's own stay
		String old = buttonsHandler.genNewXmlByBpmnXml(xml, "x1Handlers", Arrays.asList(new Button("Go", "go")));
		// A fresh conversion stands in as the new XML: sv gets its own autoTask k, and u changes
		// from userTask to scriptTask, so the same id now has another kind.
		String newXml = bpmnXml("x1Handlers").replace("<serviceTask id=\"sv\"><extensionElements/>",
				"<serviceTask id=\"sv\"><extensionElements><bpm:autoTask>k</bpm:autoTask></extensionElements>")
				.replace("<userTask id=\"u\">", "<scriptTask id=\"u\">").replace("</userTask><userTask id=\"g\"", "</scriptTask><userTask id=\"g\"");
		// The old XML (first argument) holds the buttons just written on the process and the
		// attributes and scripts on u.
		String merged = defXmlTransForm.transform(old, newXml);
		// The process keeps its old button alias, the scriptTask u gets none of the old userTask's
		// settings, and sv keeps its own autoTask k.
		assertEquals("go|0|k", xp(merged, "@/buttons/bpm:button/@alias", "count(//b:scriptTask/b:extensionElements/*)", "@sv/autoTask"));
	}

	@Test
	public void savedSettingsAreStoredWithTheDefinition() {
		BpmDefinePo po = new BpmDefinePo();
		po.setDefKey("x1Saved");
		po.setName("X1");
		po.setDefXml(DEF_XML);
		// saveDraft assigns the id that the calls below look the definition up by.
		assertTrue(bpmDefineRepository.newInstance().saveDraft(po));
		String defId = po.getId();

		String setting = json("{'global':{'id':'x1Saved','attributes':[{'name':'description','value':'d'}]},"
				+ "'nodes':[{'id':'s','nodeType':'startEvent','buttons':[{'name':'Start','alias':'start'}]}]}");
		// getNewXml loads the draft by id and returns its XML with the setting applied: the
		// process description attribute and the start node's button.
		assertEquals("d|start", xp(BpmDefineXmlUtil.getNewXml(defId, setting), "@/attributes/bpm:attribute/@value", "@s/buttons/bpm:button/@alias"));

		// Without a node id the attributes handler writes to the process; the buttons handler
		// writes to node u; both are then read back from the stored BPMN XML.
		attributesHandler.saveBpmnNodeXml(defId, Arrays.asList(new Attribute("status", "draft")));
		buttonsHandler.saveBpmnNodeXml(defId, "u", Arrays.asList(new Button("Agree", "agree")));
		String stored = bpmDefineRepository.get(defId).getBpmnXml();
		assertEquals("draft|agree", xp(stored, "@/attributes/bpm:attribute[@name='status']/@value", "@u/buttons/bpm:button/@alias"));

		// An id with no stored definition must throw a BaseException whose message names that id.
		try {
			BpmDefineXmlUtil.getNewXml("x1NoSuchDef", setting);
			fail();
		} catch (BaseException e) {
			assertTrue(e.getMessage().contains("x1NoSuchDef"));
		}
	}

	private static UserScript script(String type, String content) {
		UserScript script = new UserScript();
		script.setType(type);
		script.setContent(content);
		return script;
	}
}
