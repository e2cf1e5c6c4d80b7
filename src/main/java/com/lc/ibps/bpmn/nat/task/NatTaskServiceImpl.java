package com.lc.ibps.bpmn.nat.task;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.nat.task.NatTaskService;
import java.util.Map;
import org.springframework.stereotype.Service;

@Service
public class NatTaskServiceImpl implements NatTaskService {

	@Override
	public BpmDelegateTask getByTaskId(String taskId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String, Object> getVariables(String taskId) {
		throw new UnsupportedOperationException();
	}
}
