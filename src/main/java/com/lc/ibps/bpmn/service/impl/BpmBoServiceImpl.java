package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.api.bo.model.IDataObject;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.service.BpmBoService;
import org.springframework.stereotype.Service;

@Service
public class BpmBoServiceImpl implements BpmBoService {

	@Override
	public IDataObject getDataByInst(IBpmProcInst inst) {
		throw new UnsupportedOperationException();
	}
}
