/*
 * Fills display names on triggered-flow records in place: the triggered process definition's name,
 * looked up by its key, and a readable action name. The one-argument forms take the action name
 * from NodeStatus or fall back to the raw action. The button forms take it from a node button
 * whose code or alias matches, and throw BaseException when the buttons are empty or none matches.
 */
package com.lc.ibps.bpmn.builder;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.service.BpmDefineService;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class BpmTrigerFlowBuilder {
	
	/**
	 * 填充任务信息
	 */
	public static void build(List<BpmTrigerFlowPo> list) {
		if (BeanUtils.isEmpty(list)) {
			return;
		}
		for (BpmTrigerFlowPo temp : list) {
			build(temp);
		}
	}
	
	/**
	 * 填充任务信息
	 * 
	 * @param trigerFlow
	 */
	public static void build(BpmTrigerFlowPo trigerFlow) {
		if (BeanUtils.isEmpty(trigerFlow)) {
			return;
		}
		if(StringUtil.isNotEmpty(trigerFlow.getTrigerFlowKey())){
			BpmDefineService bpmDefineService = AppUtil.getBean(BpmDefineService.class);
			// When no definition matches, the key itself serves as the name.
			IBpmDefine define = bpmDefineService.getBpmDefinitionByDefKey(trigerFlow.getTrigerFlowKey());
			if(BeanUtils.isEmpty(define)){
				trigerFlow.setTrigerFlowName(trigerFlow.getTrigerFlowKey());
			}else{
				trigerFlow.setTrigerFlowName(define.getName());
			}
		}
		if (StringUtil.isNotEmpty(trigerFlow.getAction())) {
			// 审批意见为系统类，则转换意见
			NodeStatus flowAction = NodeStatus.fromKey(trigerFlow.getAction());
			if (BeanUtils.isEmpty(flowAction)) {
				trigerFlow.setActionName(trigerFlow.getAction());
			} else {
				trigerFlow.setActionName(flowAction.getValue());
			}
		}
	}

	/**
	 * 填充任务信息
	 * 
	 * @param list
	 */
	public static void build(List<BpmTrigerFlowPo> list, JSONArray buttons) {
		if (BeanUtils.isEmpty(list)) {
			return;
		}
		for (BpmTrigerFlowPo temp : list) {
			// 填充任务信息
			build(temp, buttons);
		}
	}
	
	/**
	 * 填充任务信息
	 * 
	 * @param trigerFlow
	 * @param buttons
	 */
	public static void build(BpmTrigerFlowPo trigerFlow,JSONArray buttons) {
		if (BeanUtils.isEmpty(trigerFlow)) {
			return;
		}
		if(StringUtil.isNotEmpty(trigerFlow.getTrigerFlowKey())){
			BpmDefineService bpmDefineService = AppUtil.getBean(BpmDefineService.class);
			IBpmDefine define = bpmDefineService.getBpmDefinitionByDefKey(trigerFlow.getTrigerFlowKey());
			if(BeanUtils.isEmpty(define)){
				trigerFlow.setTrigerFlowName(trigerFlow.getTrigerFlowKey());
			}else{
				trigerFlow.setTrigerFlowName(define.getName());
			}
		}
		if (StringUtil.isNotEmpty(trigerFlow.getAction())) {
			// 按钮名称取自节点按钮
			if(JsonUtil.isEmpty(buttons)) {
				throw new BaseException("节点按钮已被清空！");
			}else {
				int size = buttons.size();
				// Every button is checked, so when several match, the last one's name wins.
				for (int i = 0; i < size; i++) {
					JSONObject button = buttons.getJSONObject(i);
					if(trigerFlow.getAction().equals(button.getString("code"))
							|| trigerFlow.getAction().equals(button.getString("alias"))) {
						trigerFlow.setActionName(button.getString("name"));
					}
				}
				// A name already on the record before the call also passes this check.
				if(StringUtil.isBlank(trigerFlow.getActionName())) {
					throw new BaseException("按钮【" + trigerFlow.getAction() + "】不存在或已被删除！");
				}
			}
		}
	}

}
