/*
 * Handles the creation of an ordinary user task. It works out who should execute the task, assigns
 * those executors, records any agent handover, writes a pending approval record and pushes the
 * task to the execution domain. Executors are looked up in a fixed order: the bpm_node_users_
 * transit variable keyed by node id, then the action command's identities, then the executors
 * configured on the task. The ActionCmd bound to the instance id supplies the node users and the
 * process instance, so the code depends on it being present for this instance.
 */
package com.lc.ibps.bpmn.listener;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.event.NoExecutorModel;
import com.lc.ibps.bpmn.api.event.TaskCreateEvent;
import com.lc.ibps.bpmn.api.exception.NoTaskUserException;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.core.xml.BpmnXmlUtil;
import com.lc.ibps.bpmn.domain.BpmApprove;
import com.lc.ibps.bpmn.domain.BpmExec;
import com.lc.ibps.bpmn.domain.BpmTask;
import com.lc.ibps.bpmn.domain.BpmTaskChange;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;
import com.lc.ibps.bpmn.utils.BpmApprovalUtil;
import com.lc.ibps.bpmn.utils.BpmIdentityUtil;
import com.lc.ibps.bpmn.utils.BpmUtil;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：任务创建事件处理类
 * </pre>
 */
@Service
public class TaskCreateEventListener implements ApplicationListener<TaskCreateEvent>, Ordered {
    protected Logger logger = LoggerFactory.getLogger(this.getClass());

    @Resource
    private BpmTask bpmTaskDomain;
    @Resource
    private BpmTaskChangeRepository bpmTaskChangeRepository;

    @Resource
    private BpmApproveRepository bpmApproveRepository;

    @Resource
    private BpmExec bpmExecDomain;

    /**
     * Spring runs listeners for the same event in ascending order of this value.
     */
    @Override
    public int getOrder() {
        return 5;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void onApplicationEvent(TaskCreateEvent event) {
        // The event source is the engine's delegate task. Every value below is read from it or
        // from the ActionCmd.
        BpmDelegateTask delegateTask = (BpmDelegateTask) event.getSource();

        String subject = delegateTask.getVariableString("subject_");
        String instanceId = delegateTask.getVariableString("instanceId_");
        String curUser = delegateTask.getVariableString("curUser");
        String nodeId = delegateTask.getTaskDefinitionKey();

        logger.debug("任务创建--->流程主题【{}】,流程实例ID【{}】,流程节点ID【{}】,节点名称【{}】",
                subject, instanceId, nodeId, delegateTask.getName());

        //根据流程实例获取action命令类
        ActionCmd actionCmd = BpmnContextUtil.getActionCmd(instanceId);
        // The ActionCmd is used without a null check, so one must already be bound to this
        // instance id.
        logger.debug("destination --> {}.", actionCmd.getDestination());

        // 获取实例变量中的执行人
        Map<String, List<BpmIdentity>> nodeUsers = (Map<String, List<BpmIdentity>>) actionCmd.getTransitVars("bpm_node_users_");
        logger.debug("任务创建--->节点人员【{}】", nodeUsers);
        // 首先将新节点的执行人放入变量中
        List<BpmIdentity> executors = null;
        // Each later source is consulted only while executors is still null or empty, so an empty
        // list for this node falls through to the next source.
        if (BeanUtils.isNotEmpty(nodeUsers)) {
            executors = nodeUsers.get(nodeId);
        }

        // 从actionCmd中获取身份信息
        if (BeanUtils.isEmpty(executors)) {
            Map<String, List<BpmIdentity>> bpmIdentities = actionCmd.getBpmIdentities();
            if (BeanUtils.isNotEmpty(bpmIdentities)) {
                executors = bpmIdentities.get(nodeId);
            }
        }

        // 仍然找不到执行人则采用流程定义中指定的
        if (BeanUtils.isEmpty(executors)) {
            executors = delegateTask.getExecutors();
        }

        // The process instance comes from the command's transit variables. It is used here for the
        // definition id and below for the definition key.
        IBpmProcInst procInst = (IBpmProcInst) actionCmd.getTransitVars("processInstance");
        //如果没有配置空执行人跳过则为true
        if (!BpmnXmlUtil.isAllowEmptyIdentity(procInst.getProcDefId(), nodeId) && BeanUtils.isEmpty(executors)) {
            BpmUtil.publishNoExecutorEvent(NoExecutorModel.getNoExecutorModel(delegateTask.getId(), delegateTask.getProcessInstanceId(), subject, delegateTask.getTaskDefinitionKey(), delegateTask.getName(), delegateTask.getBpmnDefId()));
            throw new NoTaskUserException("下个任务执行节点找不到执行人，请配置后再进行操作!");
        }

        // curUser is the value of the task's curUser variable and is passed as the assigning user.
        bpmTaskDomain.assignUser(delegateTask, executors, curUser);

        String procDefKey = procInst.getProcDefKey();
        // A non-empty agent map means some executors have agents, so a task change record is
        // written for them.
        Map agentMap = BpmIdentityUtil.buildAgentIdentityMap(executors, procDefKey, delegateTask.getVariables());
        if (BeanUtils.isNotEmpty(agentMap)) {
            BpmTaskChange bpmTaskChangeDomain = bpmTaskChangeRepository.newInstance();
            bpmTaskChangeDomain.assign(delegateTask, agentMap);
        }
        // 如果存在代理，那么讲待办人替换为被代理人
        // 代理人存在需要代理转授权，需要在审批记录中显示
        List<BpmIdentity> agentList = BpmIdentityUtil.buildAgentIdentityList(executors, procDefKey, delegateTask.getVariables());
        // Removing and then re-adding moves every identity equal to one in agentList to the end,
        // with no duplicates. For example, [A, B] with agents [C] becomes [A, B, C].
        executors.removeAll(agentList);
        executors.addAll(agentList);

        Object processInstanceId = delegateTask.getVariable("instanceId_");
        // This stays an empty string when there are no executors, so the approval record never
        // receives null qualifieds.
        String qualfieds = "";
        if (BeanUtils.isNotEmpty(executors)) {
            qualfieds = BpmIdentityUtil.buildQualfiedExecutorsJsonArrStr(executors);
        }

        // 根据流程任务的信息来构建审批记录的主信息
        BpmApprovePo approve = BpmApprovalUtil.buildTaskBpmApproval(delegateTask, (String) processInstanceId);
        approve.setQualfieds(qualfieds);
        // The approval record starts as pending; it is created only after assignment and agent
        // handling have updated executors.
        approve.setStatus(NodeStatus.PENDING.getKey());
        BpmApprove bpmApproveDomain = bpmApproveRepository.newInstance(approve);
        bpmApproveDomain.create();

        // The task is pushed last, after its assignment and approval record exist.
        bpmExecDomain.push(delegateTask);
    }
}
