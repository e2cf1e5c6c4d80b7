/*
 * Checks that DefaultBpmDefineReader's parallel and inclusive gateway checks accept gateways that
 * come in pairs and throw a BaseException when a count is odd. bpmn() builds a process with one
 * set of gateways at the top level and another inside an embedded sub-process, so the two levels
 * are checked apart.
 */
package com.lc.ibps.bpmn;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.bpmn.core.engine.def.reader.DefaultBpmDefineReader;

/** Parallel and inclusive gateways must come in pairs, in the main process and in embedded sub-processes. */
public class BpmGatewayCheckTest extends BpmnTestBase {

	@Resource
	private DefaultBpmDefineReader reader;

	/**
	 * mainGateways go straight into the process, subGateways into subProcess "sub" between its
	 * start and end events.
	 */
	private static String bpmn(String mainGateways, String subGateways) {
		return "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" targetNamespace=\"t\"><process id=\"gw\">" + mainGateways
				+ "<subProcess id=\"sub\"><startEvent id=\"subStart\"/>" + subGateways + "<endEvent id=\"subEnd\"/></subProcess></process></definitions>";
	}

	@Test
	public void pairedGatewaysPass() {
		// Two of each kind at each level; the checks pass by not throwing.
		String xml = bpmn("<parallelGateway id=\"p1\"/><parallelGateway id=\"p2\"/>", "<inclusiveGateway id=\"i1\"/><inclusiveGateway id=\"i2\"/>");
		reader.checkParallelGateway(xml);
		reader.checkInclusiveGateway(xml);
	}

	@Test
	public void oddCountThrows() {
		// Three parallel gateways at the top level give an error whose message names the main
		// process.
		String oddMain = bpmn("<parallelGateway id=\"p1\"/><parallelGateway id=\"p2\"/><parallelGateway id=\"p3\"/>", "");
		assertTrue(assertThrows(BaseException.class, () -> reader.checkParallelGateway(oddMain)).getMessage().contains("主流程"));
		// Two at the top level but one in the sub-process: the message names the embedded
		// sub-process.
		String oddSub = bpmn("<parallelGateway id=\"p1\"/><parallelGateway id=\"p2\"/>", "<parallelGateway id=\"p3\"/>");
		assertTrue(assertThrows(BaseException.class, () -> reader.checkParallelGateway(oddSub)).getMessage().contains("内嵌子流程"));
		// One inclusive gateway at each level is two in all but odd at each level, so the check
		// still fails and points at the main process.
		String oddInclusive = bpmn("<inclusiveGateway id=\"i1\"/>", "<inclusiveGateway id=\"i2\"/>");
		assertTrue(assertThrows(BaseException.class, () -> reader.checkInclusiveGateway(oddInclusive)).getMessage().contains("分支同步网关缺失，请检查主流程"));
	}
}
