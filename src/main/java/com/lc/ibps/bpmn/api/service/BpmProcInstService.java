/*
 * Process instance operations: start one from a command, fetch it by instance id or by engine
 * instance id, and suspend, recover or check suspension.
 */
package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.cmd.ProcInstCmd;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;

/**
 * 流程实例服务。
 */
public interface BpmProcInstService {

	/**
	 * 启动流程实例。
	 */
	IBpmProcInst startProcessInstance(ProcInstCmd cmd);

	IBpmProcInst getProcInst(String procInstId);

	IBpmProcInst getProcInstByBpmnInst(String bpmnInstId);

	boolean isSuspendByInst(String instId);

	/**
	 * Suspend and recover take the engine instance id, while isSuspendByInst takes the instance
	 * id.
	 */
	void suspendProcInst(String bpmnInstId);

	void recoverProcInst(String bpmnInstId);
}
