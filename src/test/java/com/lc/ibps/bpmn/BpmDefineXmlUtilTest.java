/*
 * Checks the form XML builders of BpmDefineXmlUtil, its XML replacement helpers and its two
 * element lookups, each run on a small tree without namespaces. Also provides xp and P, which the
 * other test classes import to read values out of BPMN XML by XPath. root() parses XML again on
 * each call, so a test never sees another test's edits to the tree.
 */
package com.lc.ibps.bpmn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.XPath;
import org.junit.Test;

import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.bpmn.api.model.form.FormCategory;
import com.lc.ibps.bpmn.helper.BpmDefineSettinglBuilder;
import com.lc.ibps.bpmn.model.form.DefaultForm;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

/** The form XML builders and the element lookups and replacements of BpmDefineXmlUtil. */
public class BpmDefineXmlUtilTest extends BpmnTestBase {
	/**
	 * "dup" is used twice, first inside the sub-process (name "first") and then directly under the
	 * process (name "second"); "inner" exists only in the sub-process and "other" only outside the
	 * process. Together they tell the lookups' search orders apart.
	 */
	private static final String XML = "<definitions><process id=\"p\"><userTask id=\"u\"><n id=\"old\"/></userTask>"
			+ "<subProcess id=\"sp\"><userTask id=\"inner\"/><userTask id=\"dup\" name=\"first\"/></subProcess>"
			+ "<userTask id=\"dup\" name=\"second\"/></process><other id=\"o\"/></definitions>";

	/**
	 * Absolute path to the process; b is bound to the BPMN namespace in xp.
	 */
	static final String P = "/b:definitions/b:process";

	/** The XPath values joined by '|'; "@n/x" is the bpm: element x in the extensionElements of node n ("@" alone: the process). */
	static String xp(String xml, String... paths) {
		Document document = Dom4jUtil.loadXml(xml);
		Map<String, String> ns = new HashMap<String, String>();
		ns.put("b", "http://www.omg.org/spec/BPMN/20100524/MODEL");
		ns.put("bpm", "http://www.bpmhome.cn/bpm");
		StringBuilder sb = new StringBuilder();
		for (String path : paths) {
			if (path.startsWith("@")) {
				String id = path.substring(1, path.indexOf('/'));
				path = (id.isEmpty() ? P : "//*[@id='" + id + "']") + "/b:extensionElements/bpm:" + path.substring(path.indexOf('/') + 1);
			}
			XPath xpath = document.createXPath(path);
			// Both prefixes are bound on each XPath; XML without a namespace is queried with
			// unprefixed paths, as in the tests below.
			xpath.setNamespaceURIs(ns);
			// valueOf gives the string value, so a missing node or attribute yields "", as the
			// empty parentFlowKey below shows.
			sb.append(sb.length() == 0 ? "" : "|").append(xpath.valueOf(document));
		}
		return sb.toString();
	}

	private static Element root() {
		return Dom4jUtil.loadXml(XML).getRootElement();
	}

	@Test
	public void formBuildersWriteTheFormUnderTheirTag() {
		DefaultForm form = new DefaultForm();
		form.setType(FormCategory.INNER);
		form.setName("Leave");
		form.setKey("leaveForm");
		form.setVersion(3);
		String xml = BpmDefineXmlUtil.buildFormXml(form);
		// The element is "form" in the bpm namespace; mobileVersion comes out 0 though never set,
		// and parentFlowKey is empty.
		assertEquals("form|http://www.bpmhome.cn/bpm|inner|leaveForm|3|0|", xp(xml, "local-name(/*)", "namespace-uri(/*)", "/*/@type",
				"/*/@key", "/*/@version", "/*/@mobileVersion", "/*/@parentFlowKey"));
		// Same form, but under the instForm tag, and it carries the name.
		assertEquals("instForm|Leave", xp(BpmDefineXmlUtil.buildInstFormXml(form), "local-name(/*)", "/*/@name"));

		BpmDefineSettinglBuilder.ExtForm extForm = new BpmDefineSettinglBuilder.ExtForm();
		extForm.setType(FormCategory.URL_LOAD);
		extForm.setEditUrl("/edit");
		extForm.setParentFlowKey("parent");
		extForm.setPrevHandler("prev");
		extForm.setPostHandler("post");
		xml = BpmDefineXmlUtil.buildGlobalFormXml(extForm);
		// The global form writes its extra handler and parent key attributes; version comes out 0
		// when not set.
		assertEquals("globalForm|urlLoad|/edit|parent|prev|post|0", xp(xml, "local-name(/*)", "/*/@type", "/*/@editUrl", "/*/@parentFlowKey",
				"/*/@prevHandler", "/*/@postHandler", "/*/@version"));

		// A form without a type, or no form at all, gives an empty string instead of XML.
		form.setType(null);
		assertEquals("", BpmDefineXmlUtil.buildFormXml(form));
		assertEquals("", BpmDefineXmlUtil.buildGlobalFormXml(null));
	}

	@Test
	public void buildXmlReplacesAndRemovesByXPath() {
		// Arguments are the XML, the new node, the parent path and the path to remove: the old n
		// under u is removed and the new one added, leaving one n with id "new".
		String xml = BpmDefineXmlUtil.buildXml(XML, "<n id=\"new\"/>", "//userTask[@id='u']", "//userTask[@id='u']/n");
		assertEquals("1|new", xp(xml, "count(//userTask[@id='u']/n)", "//userTask[@id='u']/n/@id"));

		// With an empty new node only the removal happens: other is gone and n stays.
		xml = BpmDefineXmlUtil.buildXml(xml, "", "/definitions", "/definitions/other");
		assertEquals("0|1", xp(xml, "count(//other)", "count(//n)"));
		// nothing to remove: the tree is unchanged
		assertEquals(xml, BpmDefineXmlUtil.buildXml(xml, "", "/definitions", "/definitions/other"));

		// the new node goes last under the parent
		xml = BpmDefineXmlUtil.buildXml(XML, "<first/>", "/definitions/process", "/definitions/process/first");
		// The added node is the last child of process, after userTask u, subProcess sp and the
		// second dup.
		assertEquals("first", xp(xml, "local-name(/definitions/process/*[last()])"));
	}

	@Test
	public void buildNewXmlByXPathUsesTheSimplePath() {
		// Simple path form: steps start below the root element, and the filter is [name=value]
		// without '@'.
		String xml = BpmDefineXmlUtil.buildNewXmlByXPath(XML, "<n id=\"new\"/>", "/process/userTask[id='u']", "/process/userTask[id='u']/n");
		assertEquals("1|new", xp(xml, "count(//userTask[@id='u']/n)", "//userTask[@id='u']/n/@id"));

		// An empty new node only removes the matched n.
		xml = BpmDefineXmlUtil.buildNewXmlByXPath(xml, "", "/process/userTask[id='u']", "/process/userTask[id='u']/n");
		assertEquals("0", xp(xml, "count(//n)"));
	}

	@Test
	public void selectSingleElementFollowsEachStep() {
		// Each step looks only among the current element's children, so the dup under the process
		// ("second") is found, not the earlier nested one.
		assertEquals("second", BpmDefineXmlUtil.selectSingleElement(XML, "/process/userTask[id='dup']").attributeValue("name"));
		// A path without a leading slash works the same; the first userTask under subProcess is
		// inner.
		assertEquals("inner", BpmDefineXmlUtil.selectSingleElement(root(), "process/subProcess/userTask").attributeValue("id"));
		// a named step descends only through elements of that name
		assertNull(BpmDefineXmlUtil.selectSingleElement(root(), "/process/userTask[id='inner']"));
		assertNull(BpmDefineXmlUtil.selectSingleElement(XML, "/process/endEvent"));
		// An empty path gives null, like a step with no match.
		assertNull(BpmDefineXmlUtil.selectSingleElement(root(), ""));
		// a filter that is not name=value skips its step
		assertEquals("p", BpmDefineXmlUtil.selectSingleElement(root(), "/process/userTask[id=a=b]").attributeValue("id"));
	}

	@Test
	public void elementByIdSearchesDepthFirst() {
		Element root = root();
		// With "*" the search goes through all descendants, so inner is found inside sp.
		assertEquals("sp", BpmDefineXmlUtil.elementByID(root, "*", "inner").getParent().attributeValue("id"));
		// Depth-first order reaches the dup nested in the sub-process first, so the result is
		// "first", the opposite of selectSingleElement above.
		assertEquals("first", BpmDefineXmlUtil.elementByID(root, "*", "dup").attributeValue("name"));
		assertEquals("o", BpmDefineXmlUtil.elementByID(root, "*", "o").attributeValue("id"));
		assertNull(BpmDefineXmlUtil.elementByID(root, "*", "none"));
		// With a tag name, starting at the root finds no u, while the same call starting at
		// process does.
		assertNull(BpmDefineXmlUtil.elementByID(root, "userTask", "u"));
		assertEquals("u", BpmDefineXmlUtil.elementByID(root.element("process"), "userTask", "u").attributeValue("id"));
	}
}
