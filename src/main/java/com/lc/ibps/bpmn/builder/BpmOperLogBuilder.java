package com.lc.ibps.bpmn.builder;

import com.lc.ibps.bpmn.api.constant.BpmOperTypeEnum;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;

/**
 * 流程操作日志构建类
 */
public class BpmOperLogBuilder {

	public static BpmOperLogPo build(IBpmTask task, BpmOperTypeEnum operType, String userId) {
		throw new UnsupportedOperationException();
	}
}
