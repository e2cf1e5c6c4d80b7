package com.lc.ibps.bpmn.api.identity;

import java.util.Map;

/**
 * 条件判断接口。
 */
public interface IConditionCheck {

	/**
	 * @param condition 条件（JSON数组）
	 * @param procDefId 流程定义ID，可为null
	 * @param vars 变量
	 */
	boolean check(String condition, String procDefId, Map<String, Object> vars);
}
