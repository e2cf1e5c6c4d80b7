/*
 * Chooses the form used when handling a node and hands it to the action command. It takes the
 * node's own form first and falls back to the process's global form.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.cmd.BaseActionCmd;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.node.BaseNodeDefine;
import com.lc.ibps.bpmn.api.service.BpmFormService;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class BpmFormServiceImpl implements BpmFormService {
	@Resource
	private IBpmDefineReader bpmDefineReader;

	/**
	 * 节点的表单（没有时为流程的全局表单）作为命令的传递变量 form_，供办理时保存表单数据。
	 */
	@Override
	public void setFormOptions(ActionCmd cmd, String procDefId, String nodeId, IBpmProcInst inst) {
		// The casts expect the reader to return a BaseNodeDefine. If the node lookup returns null,
		// the getForm call throws NullPointerException.
		IForm form = ((BaseNodeDefine) bpmDefineReader.getNode(procDefId, nodeId)).getForm();
		if (form == null) {
			// The global form may itself be null, and then null is stored as form_.
			form = ((BpmProcExtendDefine) bpmDefineReader.getBpmProcDefine(procDefId).getBpmProcExtendDefine()).getGlobalForm();
		}
		((BaseActionCmd) cmd).addTransitVars("form_", form);
	}
}
