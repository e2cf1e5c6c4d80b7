/*
 * Fetches the business-object data a process instance refers to. It reads the instance's process
 * definition, takes the key of the business object bound in its extended definition, and asks the
 * BO data service for the record whose business key is the instance's.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.api.bo.model.IDataObject;
import com.lc.ibps.bo.service.BoDataService;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.api.service.BpmBoService;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class BpmBoServiceImpl implements BpmBoService {
	@Resource
	private IBpmDefineReader bpmDefineReader;
	@Resource
	private BoDataService boDataService;

	/**
	 * 流程绑定的业务对象中，业务键为实例业务键的数据；没有业务对象或数据时数据为null。
	 */
	@Override
	public IDataObject getDataByInst(IBpmProcInst inst) {
		// The extended definition is cast to BpmProcExtendDefine to reach getBoDefine. When no
		// business object is bound, a null key is passed on to getDataObject as it is.
		ProcBoDefine bo = ((BpmProcExtendDefine) bpmDefineReader.getBpmProcDefine(inst.getProcDefId()).getBpmProcExtendDefine()).getBoDefine();
		return boDataService.getDataObject(bo == null ? null : bo.getKey(), inst.getBizKey());
	}
}
