package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.api.bo.model.IDataObject;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;

/**
 * 流程业务数据服务。
 */
public interface BpmBoService {

	/**
	 * 取流程实例的业务数据。
	 */
	IDataObject getDataByInst(IBpmProcInst inst);
}
