package com.lc.ibps.bpmn;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.domain.BpmDefine;

public class ContextStartTest extends BpmnTestBase {
	@Test
	public void starts() {
		assertNotNull(AppUtil.getBean(BpmDefine.class));
	}
}
