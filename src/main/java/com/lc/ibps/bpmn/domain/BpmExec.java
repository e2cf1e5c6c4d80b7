package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.constant.MultiInstanceType;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.persistence.dao.BpmExecDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.repository.BpmExecRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

import java.util.Date;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程执行记录领域对象
 */
@Scope(value = "prototype")
@Transactional
public class BpmExec extends AbstractDomain<String, BpmExecPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmExecDao.class));
	}

	/**
	 * 记录新任务（已保存）的执行及其流转：来源为当前命令所办理任务（bpmTask_）的执行，没有时为实例的第一个执行。
	 */
	public void push(BpmDelegateTask task) {
		BpmExecRepository bpmExecRepository = AppUtil.getBean(BpmExecRepository.class);
		IBpmTask bpmTask = AppUtil.getBean(BpmTaskRepository.class).get(task.getId());
		ActionCmd cmd = BpmnContextUtil.getActionCmd(bpmTask.getProcInstId());
		IBpmTask prevTask = cmd == null ? null : (IBpmTask) cmd.getTransitVars("bpmTask_");
		BpmExecPo prev = prevTask == null ? null : bpmExecRepository.getByTaskId(prevTask.getId());
		String parentInstId = AppUtil.getBean(BpmInstRepository.class).get(bpmTask.getProcInstId()).getParentInstId();
		BpmExecPo po = bpmExecRepository.construct(bpmTask, prev, parentInstId);
		MultiInstanceType type = task.multiInstanceType();
		po.setNodeType(type == null ? NodeType.USERTASK.getKey() : NodeType.SIGNTASK.getKey());
		po.setIsMulitiTask((short) (type == null ? 0 : 1));
		if (type != null) {
			po.setExerId(((BpmIdentity) task.getVariable("assignee")).getId());
		}
		getDao().create(po);
	}

	/**
	 * 任务的执行记录办结：状态（BpmExecPo.EXEC_STATUS_*）及结束时间。
	 */
	public void finish(String taskId, short status) {
		BpmExecPo po = AppUtil.getBean(BpmExecRepository.class).getByTaskId(taskId);
		po.setExecStatus(status);
		po.setEndTime(new Date());
		getDao().update(po);
	}
}
