/*
 * Returns a task's change records for the given status, serialized to a JSON string with
 * JacksonUtil.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.bpmn.api.service.BpmTaskChangeService;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class BpmTaskChangeServiceImpl implements BpmTaskChangeService {

	@Resource
	private BpmTaskChangeRepository bpmTaskChangeRepository;

	@Override
	public String findByTask(String taskId, String status) {
		return JacksonUtil.toJsonString(bpmTaskChangeRepository.findByTask(taskId, status));
	}
}
