package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.service.BpmTaskService;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Service;

@Service
public class BpmTaskServiceImpl implements BpmTaskService {

	@Override
	public IBpmTask convertTask(BpmDelegateTask task) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Map<String, Object>> getUserByTask(String taskId) {
		throw new UnsupportedOperationException();
	}
}
