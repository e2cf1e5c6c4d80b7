package com.lc.ibps.bpmn.nat.inst;

import com.lc.ibps.bpmn.api.nat.inst.NatProInstService;

import java.util.Map;

import javax.annotation.Resource;

import org.activiti.engine.RuntimeService;
import org.springframework.stereotype.Service;

/**
 * 引擎流程实例服务（Activiti）
 */
@Service
public class NatProInstServiceImpl implements NatProInstService {

	@Resource
	private RuntimeService runtimeService;

	@Override
	public Map<String, Object> getVariables(String bpmnInstId) {
		return runtimeService.getVariables(bpmnInstId);
	}
}
