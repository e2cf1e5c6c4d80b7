/*
 * Sends notifications for a task event, choosing the message template from the action type. It
 * loads the process instance, falling back to the one held in the ActionCmd's transit variables.
 * It asks BpmUtil for the node's notify type and stops when none is configured. It then adds
 * shared template variables to the model and dispatches through NotifyUtil. For an approval made
 * on behalf of another user, it sends two messages, one to the agent and one to the delegator.
 * Before each message it replaces the model's identity list with a single employee entry.
 */
package com.lc.ibps.bpmn.listener;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.constant.TemplateType;
import com.lc.ibps.bpmn.api.constant.TemplateVar;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.event.NotifyTaskModel;
import com.lc.ibps.bpmn.api.event.TaskNotifyEvent;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.utils.BpmUtil;
import com.lc.ibps.bpmn.utils.NotifyUtil;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.ApplicationListener;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Service;

/**
 * <pre> 任务通知事件处理类
 */
@Service
public class TaskNotifyEventListener implements ApplicationListener<TaskNotifyEvent>, Ordered {
	@Resource
	private IPartyUserService defaultUserService;
	@Resource
	private BpmInstRepository bpmInstRepository;

	/**
	 * Spring runs listeners for the same event in ascending order of this value.
	 */
	@Override
	public int getOrder() {
		return 5;
	}

	@Override
	public void onApplicationEvent(TaskNotifyEvent event) {
		NotifyTaskModel notifyModel = (NotifyTaskModel) event.getSource();
		ActionType actionType = notifyModel.getActionType();
		// 流程实例ID
		String procInstId = notifyModel.getProcInstId();

		// The ActionCmd is found by the model's instance id, and its own instance id is the key
		// used to read the repository.
		ActionCmd actionCmd = BpmnContextUtil.getActionCmd(procInstId);

		IBpmProcInst inst = bpmInstRepository.get(actionCmd.getInstId());
		// 若流程实例为空，则从Action命令类中获取
		if (BeanUtils.isEmpty(inst)) {
			inst = (IBpmProcInst) actionCmd.getTransitVars("processInstance");
		}

		// An empty notify type means the node has no notification configured, so nothing is sent
		// and no variables are added.
		String notifyType = BpmUtil.getNotifyType(inst, notifyModel.getNodeId());
		if (StringUtil.isEmpty(notifyType)) {
			return;
		}

		String baseUrl = AppUtil.getProperty(TemplateVar.BASE_URL.getKey());
		String wechatBaseUrl = AppUtil.getProperty(TemplateVar.WECHAT_BASE_URL.getKey());
		// These variables are shared by every template below. The task subject is filled with the
		// instance subject.
		notifyModel.addVars(TemplateVar.BASE_URL.getKey(), baseUrl).addVars(TemplateVar.INST_SUBJECT.getKey(), inst.getSubject())
		.addVars(TemplateVar.INST_ID.getKey(), inst.getId()).addVars(TemplateVar.TASK_SUBJECT.getKey(), inst.getSubject())
		.addVars(TemplateVar.TASK_ID.getKey(), notifyModel.getTaskId()).addVars(TemplateVar.CAUSE.getKey(), notifyModel.getOpinion())
		.addVars(TemplateVar.WECHAT_BASE_URL.getKey(), wechatBaseUrl);

		// The original recipients are captured here. Every branch except the agent branch sends to
		// this list, because the agent branch overwrites the model's identities.
		List<Map<String, Object>> identitys = notifyModel.getIdentitys();
		if (ActionType.APPROVE.equals(actionType)) {// 审批
			if (notifyModel.isAgent()) {// 被代理人
				// 通知代理人
				String agent = notifyModel.getAgent();
				// The agent is loaded as JSON by id and parsed into a User. Its full name feeds
				// the agent template variable.
				User user = DefaultPartyUserPo.fromJsonString2(defaultUserService.getByIdJson(agent));
				notifyModel.addVars("agent", user.getFullname());
				// The recipient is a single map with id, name and type employee, the shape
				// NotifyUtil receives as the identity list.
				List<Map<String, Object>> agentIdentitys = new ArrayList<Map<String, Object>>();
				Map<String, Object> agentIdentity = new HashMap<String, Object>();
				agentIdentity.put("id", user.getUserId());
				agentIdentity.put("name", user.getFullname());
				agentIdentity.put("type", "employee");
				agentIdentitys.add(agentIdentity);
				notifyModel.setIdentitys(agentIdentitys);
				NotifyUtil.notify(notifyType, TemplateType.BPMN_AGENT.getKey(), notifyModel, agentIdentitys);

				// 发送委托通知
				String delegator = notifyModel.getDelegator();
				User delegateUser = DefaultPartyUserPo.fromJsonString2(defaultUserService.getByIdJson(delegator));
				notifyModel.addVars("delegate", delegateUser.getFullname());
				List<Map<String, Object>> delegateIdentitys = new ArrayList<Map<String, Object>>();
				Map<String, Object> delegateIdentity = new HashMap<String, Object>();
				delegateIdentity.put("id", delegateUser.getUserId());
				delegateIdentity.put("name", delegateUser.getFullname());
				delegateIdentity.put("type", "employee");
				delegateIdentitys.add(delegateIdentity);
				notifyModel.setIdentitys(delegateIdentitys);
				NotifyUtil.notify(notifyType, TemplateType.BPMN_DELEGATE.getKey(), notifyModel, delegateIdentitys);
			} else {
                NotifyUtil.notify(notifyType, TemplateType.BPMN_APPROVAL.getKey(), notifyModel, identitys);
            }
        } else if (ActionType.REJECT.equals(actionType) || ActionType.REJECT_TO_START.equals(actionType)) {// 驳回
            NotifyUtil.notify(notifyType, TemplateType.BPMN_BACK.getKey(), notifyModel, identitys);
        } else if (ActionType.OTHER.equals(actionType)) {// 流程结束
            NotifyUtil.notify(notifyType, TemplateType.PROCESS_END.getKey(), notifyModel, identitys);
        } else {// 撤销
            NotifyUtil.notify(notifyType, TemplateType.BPMN_RECOVER.getKey(), notifyModel, identitys);
        }
	}

}
