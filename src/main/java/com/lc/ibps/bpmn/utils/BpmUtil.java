/*
 * Static helpers that reach Spring beans through AppUtil. They publish a no-executor event,
 * collect the message notification types for a node or its process, and turn an engine delegate
 * task into a process task. getNotifyType looks for the notify plugin on the node first and on the
 * process second. convertTask reads the instanceId_ and subject_ variables that starting an
 * instance puts on the engine.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.constant.TaskType;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.event.NoExecutorModel;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.plugin.execution.procnotify.context.ProcNotifyPluginContext;
import com.lc.ibps.bpmn.plugin.execution.procnotify.def.ProcNotifyPluginDefine;
import com.lc.ibps.bpmn.plugin.task.tasknotify.def.model.NotifyItem;
import com.lc.ibps.bpmn.plugin.task.tasknotify.def.model.NotifyVo;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.context.PayloadApplicationEvent;

/**
 * 流程工具类
 */
public class BpmUtil {

	/**
	 * 发布没有执行人事件（事件内容为 NoExecutorModel）
	 */
	public static void publishNoExecutorEvent(NoExecutorModel model) {
		// The model is both the event source and its payload, so Spring also delivers it to
		// listeners of NoExecutorModel itself.
		AppUtil.publishEvent(new PayloadApplicationEvent<NoExecutorModel>(model, model));
	}

	/**
	 * 获取节点（或流程）配置的通知类型，多个用逗号分隔：节点的通知插件，节点未配置时取流程的，都未配置时为null
	 */
	public static String getNotifyType(IBpmProcInst inst, String nodeId) {
		IBpmDefineReader reader = AppUtil.getBean(IBpmDefineReader.class);
		// A null or empty nodeId skips the node lookup and goes straight to the process settings.
		IBpmNodeDefine node = StringUtil.isEmpty(nodeId) ? null : reader.getNode(inst.getProcDefId(), nodeId);
		IBpmPluginContext context = node == null ? null : node.getPluginContext(ProcNotifyPluginContext.class);
		if (context == null) {
			// This branch is also taken when the node exists but has no notify plugin.
			context = ((BpmProcExtendDefine) reader.getBpmProcDefine(inst.getProcDefId()).getBpmProcExtendDefine()).getBpmPluginContext(ProcNotifyPluginContext.class);
		}
		if (context == null) {
			return null;
		}
		// The LinkedHashSet removes duplicates and keeps first-seen order: items "a,b" and "b,c"
		// give "a,b,c". split does not trim, so "a, b" keeps " b" with its space.
		Set<String> types = new LinkedHashSet<String>();
		for (NotifyVo notifyVo : ((ProcNotifyPluginDefine) ((ProcNotifyPluginContext) context).getBpmPluginDefine()).getNotifyVoMap().values()) {
			for (NotifyItem item : notifyVo.getNotifyItemList()) {
				if (StringUtil.isNotEmpty(item.getMessageTypes())) {
					types.addAll(Arrays.asList(item.getMessageTypes().split(",")));
				}
			}
		}
		// The result is also null when the plugin exists but no item lists a message type.
		return types.isEmpty() ? null : String.join(",", types);
	}

	/**
	 * 引擎任务转为流程任务：ID 为引擎任务ID，流程实例为任务的 instanceId_ 变量。
	 */
	public static IBpmTask convertTask(BpmDelegateTask task) {
		// The task must carry an instanceId_ pointing to a stored instance, because the instance's
		// getters are called on the result.
		BpmInstPo inst = AppUtil.getBean(BpmInstRepository.class).get(task.getVariableString("instanceId_"));
		BpmTaskPo po = new BpmTaskPo();
		// Both id and taskId are set to the engine task ID.
		po.setId(task.getId());
		po.setTaskId(task.getId());
		po.setName(task.getName());
		po.setSubject(task.getVariableString("subject_"));
		po.setProcInstId(inst.getId());
		po.setProcDefId(inst.getProcDefId());
		po.setProcDefKey(inst.getProcDefKey());
		po.setBpmnInstId(task.getProcessInstanceId());
		po.setExecutionId(task.getExecutionId());
		po.setNodeId(task.getTaskDefinitionKey());
		// The task is always created as a normal task, with its create time set to the current
		// time rather than taken from the engine.
		po.setStatus(TaskType.NORMAL.getKey());
		po.setTypeId(inst.getTypeId());
		po.setCreateTime(new Date());
		return po;
	}
}
