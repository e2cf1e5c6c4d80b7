/*
 * Builds a new TaskActionPluginSession on each call as an anonymous object that captures the given
 * task and finish command. Its two getters return them unchanged, with nothing copied or checked,
 * so null arguments come back as null.
 */
package com.lc.ibps.bpmn.plugin.factory;

import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.plugin.factory.BpmPluginSessionFactory;
import com.lc.ibps.bpmn.api.plugin.session.TaskActionPluginSession;
import org.springframework.stereotype.Service;

@Service
public class BpmPluginSessionFactoryImpl implements BpmPluginSessionFactory {

	@Override
	public TaskActionPluginSession buildTaskActionPluginSession(final BpmDelegateTask task, final TaskFinishCmd cmd) {
		return new TaskActionPluginSession() {
			@Override
			public BpmDelegateTask getBpmDelegateTask() {
				return task;
			}

			@Override
			public TaskFinishCmd getTaskFinishCmd() {
				return cmd;
			}
		};
	}
}
