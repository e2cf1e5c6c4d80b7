/*
 * Decides which action buttons a process node or task shows. getButtons starts from the node's
 * configured buttons or the defaults for its node type. It then gathers buttons to hide from each
 * handler's supported node type, its action type and the task status, plus add-sign at a
 * countersign node when the user lacks that privilege. filterButtons hides more buttons using
 * runtime facts passed in a map: delegation, lock holder, suspension state, and communication or
 * transfer actions. getButton chains both for a task and builds that map. authDefFilterButton
 * strips approval actions from unauthorized users, and getInstButton returns instance-level
 * buttons.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.bo.model.IDataObject;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.constant.BpmOperTypeEnum;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.constant.PrivilegeMode;
import com.lc.ibps.bpmn.api.constant.TaskType;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.api.nat.task.NatTaskService;
import com.lc.ibps.bpmn.api.plugin.define.ITaskActionHandlerDefine;
import com.lc.ibps.bpmn.api.plugin.task.TaskActionHandlerConfig;
import com.lc.ibps.bpmn.api.service.BpmTaskChangeService;
import com.lc.ibps.bpmn.api.service.SignService;
import com.lc.ibps.bpmn.helper.BpmButtonConfig;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmAuthDefRepository;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 按钮工具
 * </pre>
 *
 */
public class BpmButtonUtil {

    /**
     * 获取流程按钮
     * @param define
     * @return
     */
    public static List<Button> getButtons(IBpmNodeDefine define) {
        // Node-only variant: with no task, the task status defaults to normal and the add-sign
        // check is skipped.
        return getButtons(define, null, null, null);
    }

    /**
     * 获取流程按钮
     * @param po 任务
     * @return
     */
    public static List<Button> getButtons(IBpmNodeDefine define, BpmTaskPo po, String userId, List<String> candidateUserIds) {
        // 没有业务键
        return getButtons(define, po, null, userId, candidateUserIds);
    }

    /**
     * 获取流程按钮
     * @param po 任务
     * @return
     */
    public static List<Button> getButtons(IBpmNodeDefine define, BpmTaskPo po, IDataObject bdo, String userId, List<String> candidateUserIds) {
        // 获取节点类型
        NodeType nodeType = define.getType();
        // 结果
        List<Button> result = new ArrayList<>();
        // 节点配置的按钮列表
        if (BeanUtils.isNotEmpty(define.getButtonList())) {
            result = define.getButtonList();
        }
        // 判断是否有配置按钮，如果有配置则采用配置的按钮，否则使用默认的按钮
        else if (BeanUtils.isEmpty(define.getLocalProperties()) || !define.getLocalProperties().isButtonInitialized()) {
            // Defaults for the node type apply only when the node has no local properties or its
            // buttons were never initialized. A node whose buttons were initialized but left empty
            // ends with an empty list, which is returned at once.
            result = BpmButtonConfig.getButtons(nodeType);
        }

        if (BeanUtils.isEmpty(result)) {
            return result;
        }

        // 任务类型，默认为正常类型
        String taskType = BeanUtils.isNotEmpty(po) ? po.getStatus() : TaskType.NORMAL.getKey();
        // 用来存放过滤的按钮
        List<Button> filterButtons = new ArrayList<>();

        // The handler config maps each button alias to a handler definition. That definition's
        // name, supported node type and action type drive every check in the loop.
        TaskActionHandlerConfig actionConfig = (TaskActionHandlerConfig) AppUtil.getBean("taskActionHandlerConfig");

        for (Button button : result) {
            // 获取按钮定义.
            ITaskActionHandlerDefine actionHandlerDefine = actionConfig.getTaskActionHandlerDef(button.getAlias());
            // 获取按钮支持的节点类型
            String supportType = actionHandlerDefine.getSupportType();
            // 会签时按钮的判定
            if (define.getType().equals(NodeType.SIGNTASK)
                    && !actionHandlerDefine.getName().equals(BpmOperTypeEnum.AGREE.getKey())
                    && !actionHandlerDefine.getName().equals(BpmOperTypeEnum.LOCK.getKey())
                    && !actionHandlerDefine.getName().equals(BpmOperTypeEnum.UNLOCK.getKey())
                    && !actionHandlerDefine.getName().equals("forceUnlock")
                    && !actionHandlerDefine.getName().equals(BpmOperTypeEnum.ABANDON.getKey())
                    && !actionHandlerDefine.getName().equals(BpmOperTypeEnum.OPPOSE.getKey())
                    && !actionHandlerDefine.getName().equals(BpmOperTypeEnum.ADD_SIGN.getKey())
                    && !actionHandlerDefine.getName().equals(BpmOperTypeEnum.REJECT.getKey())
                    && !actionHandlerDefine.getName().equals(BpmOperTypeEnum.REJECT_TO_START.getKey())
                    && !actionHandlerDefine.getName().equals("approvalHistory")
                    && !actionHandlerDefine.getName().equals(BpmOperTypeEnum.FLOW_IMAGE.getKey())
                    && !actionHandlerDefine.getName().equals("print")
                    && !actionHandlerDefine.getName().equals("endProcess")
                    && !actionHandlerDefine.getName().equals("delegate")
                    && !actionHandlerDefine.getName().equals("startCommu")
                    && !actionHandlerDefine.getName().equals("commu")
                    && !actionHandlerDefine.getName().equals("suspendProcess")
                    && !actionHandlerDefine.getName().equals("recoverProcess")) {
                // At a countersign node, any button whose handler name is outside this allow-list
                // is hidden. Allowed names still go through the support-type and action-type
                // checks below.
                filterButtons.add(button);

            } else if (!"all".equals(supportType)) { // 按钮是否支持所有节点

                // supportType "both" hides the button at a start node, and "start" hides it at
                // user and countersign task nodes. A button with "all" skips this whole branch and
                // is kept.
                if ("both".equals(supportType) && nodeType.equals(NodeType.START)) {
                    filterButtons.add(button);
                    continue;
                }

                if ("start".equals(supportType) && (nodeType.equals(NodeType.USERTASK) || nodeType.equals(NodeType.SIGNTASK))) {
                    filterButtons.add(button);
                    continue;
                }

                // Each action type survives only for certain task statuses: communication only on
                // commu tasks, transfer only on transformed tasks, reject only on normal or
                // deliver-to tasks, approve only on normal, agent or deliver-to tasks, and other
                // only on normal tasks. Revoke is always hidden, and any other action type is
                // kept. Example: a reject button on an agent task is hidden, since agent is
                // neither normal nor deliver-to.
                ActionType actionType = actionHandlerDefine.getActionType();
                if (actionType.equals(ActionType.COMMU)) {
                    if (!TaskType.COMMU.getKey().equals(taskType)) {
                        filterButtons.add(button);
                    }
                    continue;
                } else if (actionType.equals(ActionType.TRANS)) {
                    if (!TaskType.TRANSFORMED.getKey().equals(taskType)) {
                        filterButtons.add(button);
                    }
                    continue;
                } else if (actionType.equals(ActionType.REJECT)) {
                    if (!TaskType.NORMAL.getKey().equals(taskType) && !TaskType.DELIVERTO.getKey().equals(taskType)) {
                        filterButtons.add(button);
                    }
                    continue;
                } else if (actionType.equals(ActionType.APPROVE)) {
                    if (!TaskType.NORMAL.getKey().equals(taskType) && !TaskType.AGENT.getKey().equals(taskType) && !TaskType.DELIVERTO.getKey().equals(taskType)) {
                        filterButtons.add(button);
                    }
                    continue;
                } else if (actionType.equals(ActionType.OTHER)) {
                    if (!TaskType.NORMAL.getKey().equals(taskType)) {
                        filterButtons.add(button);
                    }
                    continue;
                } else if (actionType.equals(ActionType.REVOKE)) {
                    filterButtons.add(button);
                }
            }
        }

        // 如果是会签任务判定是否隐藏加签按钮
        Button addSignButton;
        // The add-sign check needs a task, because the user's privilege is evaluated against that
        // task's variables.
        if (define.getType().equals(NodeType.SIGNTASK) && BeanUtils.isNotEmpty(po) && BeanUtils.isNotEmpty(addSignButton = findAddSignButton(define, po.getId(), userId, candidateUserIds, bdo, result))) {
            filterButtons.add(addSignButton);
        }

        // Every element of the result equal to a collected button is removed, and the trimmed list
        // is returned.
        result.removeAll(filterButtons);
        return result;
    }

    /**
     * Only non-super users are filtered. The definition is looked up by the task's definition id
     * and must exist, and its creator keeps every button. Anyone else keeps them only with a
     * "task" authorization whose def key matches the task's definition key. Without one, agree,
     * oppose, reject, reject-to-start, reject-to-previous and lock are removed.
     */
    public static void authDefFilterButton(List<Button> buttonList, BpmTaskPo task) {
        List<Button> filterButtons = new ArrayList<>();
        User user = ContextUtil.getCurrentUser();
        if (!user.isSuper()) {
            BpmDefineRepository bpmDefineRepository = AppUtil.getBean(BpmDefineRepository.class);
            BpmDefinePo bpmDefinePo = bpmDefineRepository.getByDefId(task.getProcDefId());
            if (BeanUtils.isEmpty(bpmDefinePo)) {
                throw new BaseException("流程定义【" + task.getProcDefKey() + "】不存在或已被删除！");
            }
            // 是否是流程创建用户
            boolean isCreator = user.getUserId().equals(bpmDefinePo.getCreateBy());
            BpmAuthDefRepository bpmAuthDefRepository = AppUtil.getBean(BpmAuthDefRepository.class);
            List<BpmAuthDefPo> result = bpmAuthDefRepository.findByUserIdFilter(user.getUserId(), "task");
            boolean isAuth = false;
            // Authorizations are searched only for non-creators, and the search stops at the first
            // matching key.
            if (!isCreator && BeanUtils.isNotEmpty(result)) {
                for (final BpmAuthDefPo authDef : result) {
                    if (task.getProcDefKey().equals(authDef.getDefKey())) {
                        isAuth = true;
                        break;
                    }
                }
            }
            if (!isCreator && !isAuth) {
                // These are new Button instances, so removing them from buttonList depends on
                // Button equality matching them to the listed buttons.
                filterButtons.add(new Button(BpmOperTypeEnum.AGREE.getValue(), BpmOperTypeEnum.AGREE.getKey(), true));
                filterButtons.add(new Button(BpmOperTypeEnum.OPPOSE.getValue(), BpmOperTypeEnum.OPPOSE.getKey(), true));
                filterButtons.add(new Button(BpmOperTypeEnum.REJECT.getValue(), BpmOperTypeEnum.REJECT.getKey(), true));
                filterButtons.add(new Button(BpmOperTypeEnum.REJECT_TO_START.getValue(), BpmOperTypeEnum.REJECT_TO_START.getKey(), true));
                filterButtons.add(new Button(BpmOperTypeEnum.REJECT_TO_PREVIOUS.getValue(), BpmOperTypeEnum.REJECT_TO_PREVIOUS.getKey(), true));
              filterButtons.add(new Button(BpmOperTypeEnum.LOCK.getValue(), BpmOperTypeEnum.LOCK.getKey(), true));
            }
        }
        buttonList.removeAll(filterButtons);
    }

    /**
     * 按钮过滤都在这里
     * 1.隐藏委托
     * 2.是否显示锁定和解锁都在这里做
     * 3.流程暂停和恢复流程
     * @param buttonList
     * @param param
     * @return
     */
    public static List<Button> filterButtons(List<Button> buttonList, Map<String, Object> param) {
        // Parameters are read from the map without checks. getButton fills them but omits lockUser
        // when the task has no holder, so lockUser can be null here.
        Boolean isSuper = (Boolean) param.get("isSuper");
        String userId = (String) param.get("userId");
        Integer suspendState = (Integer) param.get("suspendState");
        Boolean isHiddenDelegate = (Boolean) param.get("isHiddenDelegate");
        String lockUser = (String) param.get("lockUser");
        List<Button> filterButtons = new ArrayList<>();
        for (Button button : buttonList) {
            // With suspendState 2, reaching a recoverProcess button ends the scan and returns a
            // new list holding only that button; buttonList itself is not changed.
            if (2 == suspendState && "recoverProcess".equals(button.getAlias())) {
                filterButtons = new ArrayList<>();
                filterButtons.add(button);
                return filterButtons;
            }
            switch (button.getAlias()) {
                // 隐藏委托
                case "delegate":
                    if (isHiddenDelegate) {
                        filterButtons.add(button);
                    }
                    break;
                // 是否显示锁定按钮
                case "lock":
                    // Lock is hidden once a holder is recorded; the value "0" counts as no holder.
                    if (StringUtil.isNotEmpty(lockUser) && !"0".equals(lockUser)) {
                        filterButtons.add(button);
                    }
                    break;
                case "unlock":
                    // Unlock is hidden from anyone but the holder, including when no holder is
                    // set. Example: userId u1 and lockUser u2 hide both lock and unlock, while
                    // forceUnlock stays for a non-super user because u1 is not the holder.
                    if (StringUtil.isNotEmpty(userId) && !userId.equals(lockUser)) {
                        filterButtons.add(button);
                    }
                    break;
                case "forceUnlock":
                    // Force unlock is hidden from a non-super user who holds the lock, since that
                    // user keeps plain unlock, and whenever lockUser is "0".
                    if ((!isSuper && userId.equals(lockUser)) || "0".equals(lockUser)) {
                        filterButtons.add(button);
                    }
                    break;

                // 流程暂停和恢复流程
                case "suspendProcess":
                    // Suspend is hidden in state 2 and recover in state 1, so only the action
                    // matching the current state can remain.
                    if(2==suspendState){
                        filterButtons.add(button);
                    }
                    break;
                case "recoverProcess":
                    if(1==suspendState){
                        filterButtons.add(button);
                    }
                    break;

                // Communication and transfer actions are always hidden at this stage.
                case "startCommu":
                    filterButtons.add(button);
                    break;
                case "commu":
                    filterButtons.add(button);
                    break;
                case "startTrans":
                    filterButtons.add(button);
                    break;
                case "agreeTrans":
                    filterButtons.add(button);
                    break;
                case "opposeTrans":
                    filterButtons.add(button);
                    break;

                default:
                    break;
            }
        }
        // Removal happens in place, and the same list is returned to the caller.
        buttonList.removeAll(filterButtons);
        return buttonList;
    }


    /**
     * 查找需隐藏的加签按钮（当前用户无加签权限时）
     * @param define
     * @param taskId
     * @param curUserId
     * @param candidateUserIds
     * @param bdo
     * @param buttons
     * @return
     */
    private static Button findAddSignButton(IBpmNodeDefine define,
                                            String taskId,
                                            String curUserId,
                                            List<String> candidateUserIds,
                                            IDataObject bdo,
                                            List<Button> buttons) {
        // Privileges come from the sign service using the task's variables and the business data
        // object. The cast to SignNodeDefine holds because the only caller checks for a
        // countersign node first.
        NatTaskService natTaskService = AppUtil.getBean(NatTaskService.class);
        SignService natSignService = AppUtil.getBean(SignService.class);
        Map<String, Object> variables = natTaskService.getVariables(taskId);
        List<PrivilegeMode> privilegeModes = natSignService.getPrivilege(curUserId, candidateUserIds, (SignNodeDefine) define, variables, bdo);
        // Either ALL or ALLOW_ADD_SIGN lets the user keep add-sign. Without both, the first
        // addSign button in the list is returned for hiding, and null means nothing is hidden.
        if (!privilegeModes.contains(PrivilegeMode.ALL) && !privilegeModes.contains(PrivilegeMode.ALLOW_ADD_SIGN)) {
            for (Button button : buttons) {
                if ("addSign".equals(button.getAlias())) {
                    return button;
                }
            }
        }
        return null;
    }
    /**
     * 获取任务的按钮
     *
     * @param user
     * @return
     */
    public static List<Button> getButton(User user, IDataObject bdo, BpmTaskPo bpmTaskPo, IBpmNodeDefine define, List<String> candidateUserIds) {
        // With no task there is no lock, suspension or transfer state to read, so only the
        // node-level filtering of getButtons applies.
        if (BeanUtils.isEmpty(bpmTaskPo)) {
            return getButtons(define, bpmTaskPo, bdo, user.getUserId(), candidateUserIds);
        }
        /************************获取按钮信息***********************/
        Map<String, Object> param = new HashMap<>();
        // 判定流程转办按钮是否隐藏
        IBpmDefineReader bpmDefineReader = AppUtil.getBean(IBpmDefineReader.class);
        BpmTaskChangeService bpmTaskChangeService = AppUtil.getBean(BpmTaskChangeService.class);
        // Delegate stays visible only when the definition allows transfer and the task has no
        // running task-change record; every other case hides it.
        if (bpmDefineReader.getBpmProcDefine(bpmTaskPo.getProcDefId()).getBpmProcExtendDefine().getExtendAttributes().isAllowTransTo()) {
            List<BpmTaskChangePo> bpmTaskChangePoList = JacksonUtil.getDTOList(bpmTaskChangeService.findByTask(bpmTaskPo.getId(), "running"), BpmTaskChangePo.class);
            if (BeanUtils.isEmpty(bpmTaskChangePoList)) {
                param.put("isHiddenDelegate", false);
            } else {
                param.put("isHiddenDelegate", true);
            }
        } else {
            param.put("isHiddenDelegate", true);
        }

        param.put("userId", user.getUserId());
        param.put("isSuper", user.isSuper());
        param.put("suspendState", bpmTaskPo.getSuspendState());
        // lockUser is put only when set, so filterButtons sees null for an unlocked task.
        if (StringUtil.isNotEmpty(bpmTaskPo.getLockUser())) {
            param.put("lockUser", bpmTaskPo.getLockUser());
        }
        // Node and status filtering runs first; the runtime filtering then trims the list that
        // remains.
        return BpmButtonUtil.filterButtons(BpmButtonUtil.getButtons(define, bpmTaskPo, bdo, user.getUserId(), candidateUserIds), param);
    }

    /**
     * 获取流程实例的按钮
     * @param processInstance
     * @param isHasPrint
     * @return
     */
    public static List<Button> getInstButton(IBpmProcInst processInstance, boolean isHasPrint) {
        // The instance buttons are always instance details, flow image and approval history, with
        // print appended only when isHasPrint is true.
        List<Button> buttons = new ArrayList<>();
        buttons.add(new Button("流程实例信息", "instanceDetail"));
        buttons.add(new Button("流程图", "flowImage"));
        buttons.add(new Button("审批历史", "approvalHistory"));
        if (isHasPrint) { // 是否有指定打印模板
            buttons.add(new Button("打印", "print"));
        }
        return buttons;
    }

}
