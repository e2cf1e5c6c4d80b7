/*
 * Creates, looks up, suspends and resumes process instances, keeping a local instance record in
 * step with the Activiti engine instance. Starting saves the local record first, so its ID can go
 * to the engine as a variable. It then writes the engine instance ID and the final status back to
 * the same record. Suspend and resume change the engine state first, then set a flag on every
 * local task of the instance. Because the class is @Transactional, each public method runs in a
 * Spring transaction.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.bpmn.api.cmd.ProcInstCmd;
import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import com.lc.ibps.bpmn.cmd.IbpsProcInstCmd;
import com.lc.ibps.bpmn.domain.BpmInst;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.runtime.ProcessInstance;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class BpmProcInstServiceImpl implements BpmProcInstService {

	@Resource
	private BpmDefineRepository bpmDefineRepository;
	@Resource
	private BpmInstRepository bpmInstRepository;
	@Resource
	private BpmTaskRepository bpmTaskRepository;
	@Resource
	private BpmTaskDao bpmTaskDao;
	@Resource
	private IBpmDefineReader bpmDefineReader;
	@Resource
	private RuntimeService runtimeService;

	/**
	 * 按定义ID（或定义key的主版本）保存流程实例，把命令（含 processInstance）放入上下文，再启动引擎实例，
	 * 其变量 instanceId_、subject_、curUser 供任务创建的监听者使用；监听者的异常原样抛出。
	 */
	@Override
	public IBpmProcInst startProcessInstance(ProcInstCmd cmd) {
		IbpsProcInstCmd procInstCmd = (IbpsProcInstCmd) cmd;
		// A non-empty defId takes priority over defKey. If the chosen lookup returns null, the
		// next setter throws NullPointerException.
		BpmDefinePo def = StringUtil.isNotEmpty(procInstCmd.getDefId()) ? bpmDefineRepository.getByDefId(procInstCmd.getDefId())
				: bpmDefineRepository.getByDefKey(procInstCmd.getDefKey());
		BpmInstPo inst = new BpmInstPo();
		inst.setId(UniqueIdUtil.getId());
		inst.setProcDefId(def.getDefId());
		inst.setProcDefKey(def.getDefKey());
		inst.setProcDefName(def.getName());
		inst.setBpmnDefId(def.getBpmnDefId());
		inst.setBizKey(procInstCmd.getBusinessKey());
		inst.setStatus(ProcInstStatus.STATUS_RUNNING.getKey());
		inst.setTypeId(def.getTypeId());
		inst.setCreateBy(cmd.getCurUser());
		inst.setCreateTime(new Date());
		// getSubject receives the partly filled instance, so the subject is computed only after
		// the other fields are set.
		inst.setSubject(bpmInstRepository.getSubject(bpmDefineReader.getBpmProcDefine(def.getDefId()), cmd, inst));
		BpmInst bpmInst = bpmInstRepository.newInstance(inst);
		// The record is saved before the engine starts. Code run during the start, such as
		// BpmUtil.convertTask, which loads the instance by instanceId_, can then find it.
		bpmInst.create();

		procInstCmd.setInstId(inst.getId());
		procInstCmd.addTransitVars("processInstance", inst);
		// The command, now carrying instId and processInstance, is put in the context before the
		// engine call so that code running inside the start can reach it.
		BpmnContextUtil.setActionCmd(cmd);

		Map<String, Object> variables = new HashMap<String, Object>();
		variables.put("instanceId_", inst.getId());
		variables.put("subject_", inst.getSubject());
		variables.put("curUser", cmd.getCurUser());
		ProcessInstance processInstance;
		try {
			processInstance = runtimeService.startProcessInstanceById(def.getBpmnDefId(), inst.getBizKey(), variables);
		} catch (ActivitiException e) {
			// If the engine wrapped a RuntimeException, such as one from a listener, that cause is
			// rethrown as it is. A checked cause or no cause leaves the ActivitiException itself
			// to be thrown.
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : e;
		}
		// The engine instance ID only exists after the start, so the record is written a second
		// time through update.
		inst.setBpmnInstId(processInstance.getId());
		// A process that reaches its end within the start call is stored as ended rather than
		// running.
		if (processInstance.isEnded()) {
			inst.setStatus(ProcInstStatus.STATUS_END.getKey());
		}
		bpmInst.update();
		return inst;
	}

	@Override
	public IBpmProcInst getProcInst(String procInstId) {
		return bpmInstRepository.get(procInstId);
	}

	@Override
	public IBpmProcInst getProcInstByBpmnInst(String bpmnInstId) {
		return bpmInstRepository.getByInstId(bpmnInstId);
	}

	/** instId：流程实例ID。 */
	@Override
	public boolean isSuspendByInst(String instId) {
		// Translates the local ID to the engine ID. An instance the engine no longer holds gives
		// null here and counts as not suspended. An unknown local ID makes the getBpmnInstId call
		// fail.
		ProcessInstance processInstance = runtimeService.createProcessInstanceQuery()
				.processInstanceId(bpmInstRepository.get(instId).getBpmnInstId()).singleResult();
		return processInstance != null && processInstance.isSuspended();
	}

	@Override
	public void suspendProcInst(String bpmnInstId) {
		runtimeService.suspendProcessInstanceById(bpmnInstId);
		// The engine is changed first, so if that call throws, the task flags stay as they were.
		updateTaskSuspendState(bpmnInstId, 2);
	}

	@Override
	public void recoverProcInst(String bpmnInstId) {
		runtimeService.activateProcessInstanceById(bpmnInstId);
		updateTaskSuspendState(bpmnInstId, 1);
	}

	/** 实例的任务的挂起状态：1 正常，2 挂起。 */
	private void updateTaskSuspendState(String bpmnInstId, int suspendState) {
		// Tasks are stored against the local instance ID, so the engine ID is resolved to it
		// first.
		for (BpmTaskPo task : bpmTaskRepository.findByInstId(getProcInstByBpmnInst(bpmnInstId).getId())) {
			bpmTaskDao.updateSuspendState(task.getId(), suspendState);
		}
	}
}
