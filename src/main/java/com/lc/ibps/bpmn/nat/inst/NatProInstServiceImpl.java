/*
 * Reads the variables of an Activiti process instance, using runtime storage while the instance is
 * running and history storage after it has ended.
 */
package com.lc.ibps.bpmn.nat.inst;

import com.lc.ibps.bpmn.api.nat.inst.NatProInstService;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.activiti.engine.HistoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.history.HistoricVariableInstance;
import org.springframework.stereotype.Service;

/**
 * 引擎流程实例服务（Activiti）
 */
@Service
public class NatProInstServiceImpl implements NatProInstService {

	@Resource
	private RuntimeService runtimeService;
	@Resource
	private HistoryService historyService;

	/**
	 * 运行中的实例取运行时变量，已结束的实例取引擎历史中的变量。
	 */
	@Override
	public Map<String, Object> getVariables(String bpmnInstId) {
		// A running instance is detected by a count query on the instance ID.
		if (runtimeService.createProcessInstanceQuery().processInstanceId(bpmnInstId).count() > 0) {
			return runtimeService.getVariables(bpmnInstId);
		}
		Map<String, Object> vars = new HashMap<String, Object>();
		// History is queried by an execution ID equal to the instance ID, so variables recorded
		// only on child executions are left out; with no matches the result is an empty map.
		for (HistoricVariableInstance var : historyService.createHistoricVariableInstanceQuery().executionId(bpmnInstId).list()) {
			vars.put(var.getVariableName(), var.getValue());
		}
		return vars;
	}
}
