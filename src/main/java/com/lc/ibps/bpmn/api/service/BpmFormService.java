package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;

/**
 * 流程表单服务。
 */
public interface BpmFormService {

	/**
	 * 按节点表单设置命令的表单选项。
	 */
	void setFormOptions(ActionCmd cmd, String procDefId, String nodeId, IBpmProcInst inst);
}
