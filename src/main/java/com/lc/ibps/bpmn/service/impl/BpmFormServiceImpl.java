package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.service.BpmFormService;
import org.springframework.stereotype.Service;

@Service
public class BpmFormServiceImpl implements BpmFormService {

	@Override
	public void setFormOptions(ActionCmd cmd, String procDefId, String nodeId, IBpmProcInst inst) {
		throw new UnsupportedOperationException();
	}
}
