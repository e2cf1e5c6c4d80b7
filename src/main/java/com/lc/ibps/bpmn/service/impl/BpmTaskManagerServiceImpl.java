/*
 * Carries out administrative actions on running process tasks: manually ending the process behind
 * one or more tasks, taking and releasing a task lock, and suspending or resuming the process
 * instance of a task. Manual end goes from each task up to its top-level instance and stamps end
 * time and duration on the instances listed under it. It then removes their executions,
 * assignments and tasks, marks waiting approvals as manually ended, archives approval and instance
 * history, and passes an operation log entry to ThreadUtil.execute. Lock and, unless forced,
 * unlock first ask the repository for a current holder and refuse with an error naming that user;
 * suspend and resume delegate to the process-instance service.
 */
package com.lc.ibps.bpmn.service.impl;

import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.ThreadUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.constant.BpmOperTypeEnum;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import com.lc.ibps.bpmn.api.service.BpmTaskManagerService;
import com.lc.ibps.bpmn.builder.BpmOperLogBuilder;
import com.lc.ibps.bpmn.domain.ActExecution;
import com.lc.ibps.bpmn.domain.BpmApprove;
import com.lc.ibps.bpmn.domain.BpmCommonStatment;
import com.lc.ibps.bpmn.domain.BpmInst;
import com.lc.ibps.bpmn.domain.BpmTask;
import com.lc.ibps.bpmn.domain.BpmTaskAssign;
import com.lc.ibps.bpmn.domain.BpmTaskSign;
import com.lc.ibps.bpmn.model.BpmOperLogThread;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.utils.BpmPermissionUtil;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.service.DefaultPartyUserService;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.transaction.annotation.Transactional;

/**
 * 流程任务
 *
 */
@Transactional
public class BpmTaskManagerServiceImpl implements BpmTaskManagerService {

    @Resource
    private ActExecution actExecutionDomain;
    @Resource
    private BpmInstRepository bpmInstRepository;
    @Resource
    private BpmTaskRepository bpmTaskRepository;
    @Resource
    private BpmTask bpmTaskDomain;
    @Resource
    private BpmApproveRepository bpmApproveRepository;
    @Resource
    private BpmApprove bpmApproveDomain;
    @Resource
    private BpmTaskAssign bpmTaskAssignDomain;
    @Resource
    private BpmTaskSign bpmTaskSignDomain;
    @Resource
    private BpmCommonStatment bpmCommonStatment;
    @Resource
    private BpmProcInstService bpmInstService;
    @Resource
    private DefaultPartyUserService userService;


    /**
     * 通过任务ID手动结束流程
     */
    @Override
    public void endProcessByTaskIds(String taskIds, String reserved,String opinion, String userId) throws Exception {
        // Task ids arrive as one comma-separated string, e.g. "t1,t2". Each id is handled on its
        // own, and the permission check runs before anything else is read for it.
        for (String taskId : StringUtil.split(taskIds, ",")) {
            BpmPermissionUtil.validatePression(taskId, ActionType.END_PROCESS.getKey(), userId);
            IBpmTask task = bpmTaskRepository.get(taskId);
            String instanceId = task.getProcInstId();
            BpmInstPo bpmInstPo = (BpmInstPo) bpmInstRepository.getTopBpmProcInst(instanceId);
            // A task whose instance yields no top-level instance is skipped without error, so the
            // rest of the batch still runs.
            if (BeanUtils.isEmpty(bpmInstPo)) {
                continue;
            }
            String topInstanceId = bpmInstPo.getId();
            // 同时"删除"子流程实例记录/修改子流程状态
            List<String> instanceIdList = bpmInstRepository.findIdsByParentId(topInstanceId, true);
            // Each listed instance gets its end time and its duration in whole seconds before the
            // archive and delete steps below run.
            for (String subInstanceId : instanceIdList) {
                BpmInstPo subInstPo = bpmInstRepository.get(subInstanceId);
                subInstPo.setUpdateBy(userId);
                subInstPo.setUpdateTime(new Date());
                subInstPo.setEndTime(new Date());
                // Example: created at 10:00:00 and ended at 10:05:30 gives a duration of 330.
                long duration = DateUtil.between(subInstPo.getCreateTime(), subInstPo.getEndTime(), DateUnit.SECOND);
                subInstPo.setDuration(duration);
                BpmInst bpmInstDomain = bpmInstRepository.newInstance(subInstPo);
                bpmInstDomain.update();
            }
            actExecutionDomain.delByInstList(instanceIdList);
            actExecutionDomain.delete(instanceId);

            // 清理任务相关数据
            bpmTaskAssignDomain.delByInst(instanceIdList);
            bpmTaskDomain.delByInst(instanceIdList);

            // Only waiting approval records of the task's own instance are marked as manually
            // ended by this user.
            bpmApproveDomain.updStatusByWait(instanceId, null, NodeStatus.MANUAL_END.getKey(), userId);

            // A blank domain object is enough here; it drives the batch status update and also the
            // per-instance history and delete calls in the loop below.
            BpmInst bpmInstDomain = bpmInstRepository.newInstance();
            bpmInstDomain.updateStatusByInstanceIds(instanceIdList, ProcInstStatus.STATUS_MANUAL_END.getKey(), userId, opinion);
            // 最后一条审批记录手动结束
            List<BpmApprovePo> bpmApprovePos = bpmApproveRepository.getByInstNodeId(instanceId, task.getNodeId());
            if (BeanUtils.isNotEmpty(bpmApprovePos)) {
                // The opinion goes onto the last record in the list returned for this instance and
                // the task's node.
                bpmApprovePos.get(bpmApprovePos.size() - 1).setOpinion(opinion);
                // This local shadows the injected field of the same name only inside this block,
                // so the archive loop below uses the field again.
                BpmApprove bpmApproveDomain = bpmApproveRepository.newInstance(bpmApprovePos.get(bpmApprovePos.size() - 1));
                bpmApproveDomain.update();
            }

            // 历史归档处理
            for (String instId : instanceIdList) {
                // For each instance the copy step comes before its delete: approvals are archived
                // before removal, and instance history is created before the instance is deleted.
                bpmApproveDomain.archiveHistory(instId);
                bpmApproveDomain.delByInstId(instId);
                bpmInstDomain.createHistory(instId);
                bpmInstDomain.delete(instId);
            }
            // 更新流程实例统计数据
            this.bpmCommonStatment.updataTimes(opinion, userId, ProcInstStatus.STATUS_MANUAL_END.getKey());

            BpmOperTypeEnum operType = BpmOperTypeEnum.MANUAL_END;
            // The log entry is built from the task read at the top of this iteration. Its content
            // is set to the opinion before the wrapping thread is passed to ThreadUtil.execute.
            BpmOperLogPo po = BpmOperLogBuilder.build(task, operType, userId);
            BpmOperLogThread thread = new BpmOperLogThread(po);
            po.setContent(opinion);
            // 记录日志
            ThreadUtil.execute(3, thread);
        }
    }

    /**
     * Locking goes ahead only when isLock reports no holder for the task. Otherwise the error
     * names the holder by full name, or 未知 when that user cannot be resolved. The task is then
     * stamped with the requesting user and locked through its domain object.
     */
    public void lock(String userId, String taskId) {

        String lockUser = bpmTaskRepository.isLock(taskId);
        if (StringUtil.isNotEmpty(lockUser)) {
            User user = DefaultPartyUserPo.fromJsonString2(userService.getByIdJson(lockUser));
            String fullName = BeanUtils.isEmpty(user) ? "未知" : user.getFullname();
            throw new BaseException("锁定任务失败，任务已被【" + fullName + "】锁定！");
        }
        BpmTaskPo bpmTaskPo = this.bpmTaskRepository.get(taskId);
        bpmTaskPo.setLockUser(userId);
        bpmTaskRepository.newInstance(bpmTaskPo).lock();
    }

    /**
     * Unless forced, the unlock is refused when isLockByUserId returns a non-empty holder for this
     * task and user, with the same full-name message as lock. A forced call skips the check. The
     * requesting user is written to lockUser before unlock() runs.
     */
    public void unlock(String userId, Boolean forced, String taskId) {
        String lockUser;
        if (!forced && StringUtil.isNotEmpty(lockUser = bpmTaskRepository.isLockByUserId(taskId, userId))) {
            User user = DefaultPartyUserPo.fromJsonString2(userService.getByIdJson(lockUser));
            String fullName = BeanUtils.isEmpty(user) ? "未知" : user.getFullname();
            throw new BaseException("解锁任务失败，任务已被【" + fullName + "】锁定！");
        }
        BpmTaskPo bpmTaskPo = this.bpmTaskRepository.get(taskId);
        bpmTaskPo.setLockUser(userId);
        bpmTaskRepository.newInstance(bpmTaskPo).unlock();
    }

    /**
     * Suspension targets the task's BPMN instance id (getBpmnInstId), not its process-instance id.
     * A missing task raises an error instead.
     */
    public void suspendProcess(String taskId) {
        BpmTaskPo bpmTaskPo = this.bpmTaskRepository.get(taskId);
        if (BeanUtils.isEmpty(bpmTaskPo)) {
            throw new BaseException("未找到任务！");
        }
        bpmInstService.suspendProcInst(bpmTaskPo.getBpmnInstId());
    }

    /**
     * Same lookup and missing-task error as suspendProcess, followed by resumption of the task's
     * BPMN instance.
     */
    public void recoverProcess(String taskId) {
        BpmTaskPo bpmTaskPo = this.bpmTaskRepository.get(taskId);
        if (BeanUtils.isEmpty(bpmTaskPo)) {
            throw new BaseException("未找到任务！");
        }
        bpmInstService.recoverProcInst(bpmTaskPo.getBpmnInstId());
    }

}
