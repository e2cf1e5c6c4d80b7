package com.lc.ibps.bpmn;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;

public class ContextStartTest extends BpmnTestBase {
	@Test
	public void starts() {
		BpmDefinePo po = deploy("ctxKey", chain("t1", "t2"));
		assign(po.getDefId(), "t1=u1", "t2=u2,u3");
		assertEquals(Integer.valueOf(1), po.getVersion());
	}
}
