/*
 * Handles the creation of each task instance in a multi-instance countersign node. It persists the
 * task, assigns it to the single identity held in the assignee variable, records any agent
 * handover and writes a pending approval record. It then maintains the node's countersign records.
 * A batch id, stored in signBatch_ plus the node id, groups the records of one round and is
 * regenerated on the first instance or when missing. Parallel instances each create one sign
 * record at their own index. Sequential instances create every record on the first loop; later
 * loops link the new task id to the existing record. The node's sign result variable is cleared
 * before the task is pushed.
 */
package com.lc.ibps.bpmn.listener;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.cmd.BaseActionCmd;
import com.lc.ibps.bpmn.api.constant.MultiInstanceType;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.event.TaskSignCreateEvent;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.service.BpmTaskService;
import com.lc.ibps.bpmn.domain.BpmApprove;
import com.lc.ibps.bpmn.domain.BpmExec;
import com.lc.ibps.bpmn.domain.BpmTask;
import com.lc.ibps.bpmn.domain.BpmTaskChange;
import com.lc.ibps.bpmn.domain.BpmTaskSign;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.repository.BpmTaskSignRepository;
import com.lc.ibps.bpmn.utils.BpmApprovalUtil;
import com.lc.ibps.bpmn.utils.BpmIdentityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Service;

/**
 * 任务会签对象事件处理类
 */
@Service
public class TaskSignCreateEventListener implements ApplicationListener<TaskSignCreateEvent>, Ordered {
	protected Logger logger = LoggerFactory.getLogger(this.getClass());
	@Resource
	private BpmTaskRepository bpmTaskRepository;
	@Resource
	private BpmTaskService bpmTaskService;
	@Resource
	private BpmTaskSignRepository bpmTaskSignRepository;
	@Resource
	private BpmApproveRepository bpmApproveRepository;
	@Resource
	private BpmExec bpmExecDomain;
	@Resource
	private BpmTaskChangeRepository bpmTaskChangeRepository;

	/**
	 * Spring runs listeners for the same event in ascending order of this value.
	 */
	@Override
	public int getOrder() {
		return 5;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onApplicationEvent(TaskSignCreateEvent event) {
		BpmDelegateTask delegateTask = (BpmDelegateTask) event.getSource();
		// The converted task is cast to BpmTaskPo, so convertTask must return that concrete type
		// for the repository call to succeed.
		IBpmTask task = bpmTaskService.convertTask(delegateTask);
		//创建任务
		BpmTask bpmTaskDomain = bpmTaskRepository.newInstance((BpmTaskPo) task);
		bpmTaskDomain.create();

		ActionCmd actionCmd = BpmnContextUtil.getActionCmd(task.getProcInstId());

		// Each multi-instance execution carries one assignee identity. It is wrapped in a list so
		// the same assignment and agent helpers can be used.
		BpmIdentity bpmIdentity = (BpmIdentity) delegateTask.getVariable("assignee");
        List<BpmIdentity> bpmIdentitys = new ArrayList<BpmIdentity>();
        bpmIdentitys.add(bpmIdentity);

		// The assigning user comes from the ActionCmd, found by the task's instance id.
		bpmTaskDomain.assignUser(delegateTask, bpmIdentitys, actionCmd.getCurUser());

        String procDefKey = task.getProcDefKey();
        Map agentMap = BpmIdentityUtil.buildAgentIdentityMap(bpmIdentitys, procDefKey, delegateTask.getVariables());
        if(BeanUtils.isNotEmpty(agentMap)){
            BpmTaskChange bpmTaskChangeDomain = bpmTaskChangeRepository.newInstance();
            bpmTaskChangeDomain.assign(delegateTask, agentMap);
        }
        // 如果存在代理，那么讲待办人替换为被代理人
        // 代理人存在需要代理转授权，需要在审批记录中显示
        List<BpmIdentity> agentList = BpmIdentityUtil.buildAgentIdentityList(bpmIdentitys, procDefKey, delegateTask.getVariables());
        // Removing and then re-adding moves every identity equal to one in agentList to the end
        // without duplicates. For example, [A] with agents [B] becomes [A, B].
        bpmIdentitys.removeAll(agentList);
        bpmIdentitys.addAll(agentList);

        Object processInstanceId = delegateTask.getVariable("instanceId_");
        // This stays an empty string when the list is empty, so the approval record never receives
        // null qualifieds.
        String qualfieds = "";
        if (BeanUtils.isNotEmpty(bpmIdentitys)) {
            qualfieds = BpmIdentityUtil.buildQualfiedExecutorsJsonArrStr(bpmIdentitys);
        }

        // 根据流程任务的信息来构建审批记录的主信息
        BpmApprovePo approve = BpmApprovalUtil.buildTaskBpmApproval(delegateTask, (String) processInstanceId);
        approve.setQualfieds(qualfieds);
        approve.setStatus(NodeStatus.PENDING.getKey());
        BpmApprove bpmApproveDomain = bpmApproveRepository.newInstance(approve);
        bpmApproveDomain.create();

		// A missing loopCounter is treated as 0, that is, as the first instance of the node.
		Integer loopCounter = (Integer) delegateTask.getVariable("loopCounter");
		if (loopCounter == null) {
			loopCounter = 0;
		}

		String batchKey = "signBatch_" + task.getNodeId();
		Object batch = delegateTask.getVariable(batchKey);
		// A new batch id starts every round. With loopCounter 0 a fresh id is always generated.
		// With loopCounter 2 and a stored batch, the stored id is reused so all instances share
		// it.
		if (loopCounter == 0 || BeanUtils.isEmpty(batch)) {
			batch = UniqueIdUtil.getId();
			delegateTask.setVariable(batchKey, batch);// set会签的批次信息
		}
		logger.debug("============signBatch================>>>" + batch);
		MultiInstanceType type = delegateTask.multiInstanceType();
		// Parallel instances are created independently, so each one writes only its own sign
		// record.
		if (MultiInstanceType.PARALLEL.equals(type)) {
			String procInstId = task.getProcInstId();
			String nodeId = task.getNodeId();
			BaseActionCmd baseActionCmd = (BaseActionCmd) BpmnContextUtil.getActionCmd(procInstId);
			Map<String, List<BpmIdentity>> bpmIdentitiesMap = baseActionCmd.getBpmIdentities();
			List<BpmIdentity> identities = bpmIdentitiesMap.get(nodeId);

			if (!BeanUtils.isEmpty(identities)) {
				// The identity list is indexed by loopCounter, so loopCounter 2 picks the third
				// identity. loopCounter must be smaller than the list size.
				BpmIdentity identity = identities.get(loopCounter);

				BpmTaskSignPo signData = bpmTaskSignRepository.getSignData(task, identity);
				// The index is stored as a short, matching the index type used in createSigns.
				signData.setIndex(loopCounter.shortValue());
				signData.setBatch(String.valueOf(batch));
				BpmTaskSign bpmTaskSignDomain = bpmTaskSignRepository.newInstance(signData);
				bpmTaskSignDomain.create();
			}
		} else {
			// For a sequential node, only the first loop writes the records. All identities are
			// known up front, but tasks appear one at a time.
			if (loopCounter == 0) {
				createSigns(task, batch);
			} else {
				BpmTaskSign bpmTaskSignDomain = bpmTaskSignRepository.newInstance();
				// Later sequential loops write no new record; they attach this task id to the
				// existing record found by batch and loopCounter.
				bpmTaskSignDomain.setSequentialTaskId(batch.toString(), loopCounter, task.getId());
			}
		}
		// The stored sign result for this node is removed before the push, so later steps see no
		// result for the node until one is set again.
		if (BeanUtils.isNotEmpty(delegateTask.getVariable("signResult_" + task.getNodeId()))) {
			delegateTask.removeVariable("signResult_" + task.getNodeId());
		}
		bpmExecDomain.push(delegateTask);
	}

	/**
	 * 创建会签
	 */
	@SuppressWarnings({ "unchecked" })
	private void createSigns(IBpmTask task, Object batch) {
		// Writes one sign record per identity listed for the node, all sharing the batch id. When
		// the node has no identities, nothing is written.
		String procInstId = task.getProcInstId();
		String nodeId = task.getNodeId();
		BaseActionCmd baseActionCmd = (BaseActionCmd) BpmnContextUtil.getActionCmd(procInstId);
		Map<String, List<BpmIdentity>> bpmIdentitiesMap = baseActionCmd.getBpmIdentities();
		List<BpmIdentity> identities = bpmIdentitiesMap.get(nodeId);
		if (BeanUtils.isEmpty(identities)) {
			return;
		}
		// The list position becomes the record index, so three identities give indexes 0, 1 and 2,
		// the values later matched by loopCounter.
		for (int i = 0; i < identities.size(); i++) {
			BpmIdentity identity = identities.get(i);
			BpmTaskSignPo signData = bpmTaskSignRepository.getSignData(task, identity);
			signData.setIndex((short) i);
			signData.setBatch(String.valueOf(batch));
			BpmTaskSign bpmTaskSignDomain = bpmTaskSignRepository.newInstance(signData);
			bpmTaskSignDomain.create();
		}
	}

}
