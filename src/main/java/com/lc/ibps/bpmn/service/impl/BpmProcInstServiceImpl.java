package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.bpmn.api.cmd.ProcInstCmd;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import org.springframework.stereotype.Service;

@Service
public class BpmProcInstServiceImpl implements BpmProcInstService {

	@Override
	public IBpmProcInst startProcessInstance(ProcInstCmd cmd) {
		throw new UnsupportedOperationException();
	}

	@Override
	public IBpmProcInst getProcInst(String procInstId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public IBpmProcInst getProcInstByBpmnInst(String bpmnInstId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isSuspendByInst(String instId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void suspendProcInst(String bpmnInstId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void recoverProcInst(String bpmnInstId) {
		throw new UnsupportedOperationException();
	}
}
