package com.lc.ibps.bpmn.plugin.factory;

import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.plugin.factory.BpmPluginSessionFactory;
import com.lc.ibps.bpmn.api.plugin.session.TaskActionPluginSession;
import org.springframework.stereotype.Service;

@Service
public class BpmPluginSessionFactoryImpl implements BpmPluginSessionFactory {

	@Override
	public TaskActionPluginSession buildTaskActionPluginSession(BpmDelegateTask task, TaskFinishCmd cmd) {
		throw new UnsupportedOperationException();
	}
}
