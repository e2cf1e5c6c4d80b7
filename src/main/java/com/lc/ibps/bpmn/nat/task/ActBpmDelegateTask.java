/*
 * Adapts an Activiti Task to the BpmDelegateTask interface. Identity fields come from the wrapped
 * task. Every variable call goes through the task service, looked up on each call, so it reads the
 * engine's current state. Executors come from the node's user-assignment plugin, and the
 * multi-instance kind comes from the deployed BPMN model.
 */
package com.lc.ibps.bpmn.nat.task;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.constant.MultiInstanceType;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.plugin.task.userassign.context.UserAssignPluginContext;
import com.lc.ibps.bpmn.plugin.task.userassign.def.UserAssignPluginDefine;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.activiti.bpmn.model.Activity;
import org.activiti.bpmn.model.MultiInstanceLoopCharacteristics;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;

/**
 * 引擎（Activiti）任务的包装；变量经引擎的任务服务读写，在引擎命令中或其外都可用。
 */
public class ActBpmDelegateTask implements BpmDelegateTask {
	private final Task task;

	public ActBpmDelegateTask(Task task) {
		this.task = task;
	}

	/**
	 * 节点的人员分配插件配置的执行人（副本），没有配置时为空列表。
	 */
	public static List<BpmIdentity> getNodeExecutors(String procDefId, String nodeId) {
		IBpmNodeDefine node = AppUtil.getBean(IBpmDefineReader.class).getNode(procDefId, nodeId);
		UserAssignPluginContext context = (UserAssignPluginContext) node.getPluginContext(UserAssignPluginContext.class);
		if (context == null) {
			return new ArrayList<BpmIdentity>();
		}
		// Returns a new list, so callers can change it without altering the plugin definition's
		// executors.
		return new ArrayList<BpmIdentity>(((UserAssignPluginDefine) context.getBpmPluginDefine()).getExecutors());
	}

	private static TaskService taskService() {
		return AppUtil.getBean(TaskService.class);
	}

	@Override
	public String getId() {
		return task.getId();
	}

	@Override
	public String getName() {
		return task.getName();
	}

	@Override
	public String getTaskDefinitionKey() {
		return task.getTaskDefinitionKey();
	}

	@Override
	public String getProcessInstanceId() {
		return task.getProcessInstanceId();
	}

	@Override
	public String getExecutionId() {
		return task.getExecutionId();
	}

	@Override
	public String getBpmnDefId() {
		return task.getProcessDefinitionId();
	}

	@Override
	public Object getVariable(String name) {
		// Activiti resolves a task variable from the task's local scope and then from its
		// execution's scopes.
		return taskService().getVariable(task.getId(), name);
	}

	@Override
	public String getVariableString(String name) {
		// Non-string values are converted with toString, e.g. an Integer 5 gives "5".
		Object value = getVariable(name);
		return value == null ? null : value.toString();
	}

	@Override
	public void setVariable(String name, Object value) {
		// Under Activiti's task service rules, a variable that does not exist yet is created in
		// the outermost scope.
		taskService().setVariable(task.getId(), name, value);
	}

	@Override
	public void removeVariable(String name) {
		taskService().removeVariable(task.getId(), name);
	}

	@Override
	public Map<String, Object> getVariables() {
		return taskService().getVariables(task.getId());
	}

	@Override
	public List<BpmIdentity> getExecutors() {
		// The platform instance ID is read from the instanceId_ variable and used to load the
		// definition ID. The task's own engine definition ID is not used here.
		String procDefId = AppUtil.getBean(BpmInstRepository.class).get(getVariableString("instanceId_")).getProcDefId();
		return getNodeExecutors(procDefId, getTaskDefinitionKey());
	}

	@Override
	public MultiInstanceType multiInstanceType() {
		// Finds the node in the deployed BPMN model of the task's engine definition, by the task
		// definition key.
		Activity activity = (Activity) AppUtil.getBean(RepositoryService.class).getBpmnModel(getBpmnDefId()).getFlowElement(getTaskDefinitionKey());
		MultiInstanceLoopCharacteristics loop = activity.getLoopCharacteristics();
		// No loop characteristics means the node is not multi-instance; otherwise isSequential
		// chooses between SEQUENTIAL and PARALLEL.
		if (loop == null) {
			return null;
		}
		return loop.isSequential() ? MultiInstanceType.SEQUENTIAL : MultiInstanceType.PARALLEL;
	}
}
