/*
 * Serializable row for the running-process statistic, pairing a process definition key and name
 * with an instance count.
 */
package com.lc.ibps.bpmn.model.statistics;

import java.io.Serializable;

/**
 * 运行中流程统计：每个流程定义（所有版本）运行中的实例数
 */
public class RunningStatVO implements Serializable {

	private String procDefKey;
	private String procDefName;
	/**
	 * Boxed, so a missing count stays null instead of 0.
	 */
	private Integer count;

	public String getProcDefKey() {
		return procDefKey;
	}

	public void setProcDefKey(String procDefKey) {
		this.procDefKey = procDefKey;
	}

	public String getProcDefName() {
		return procDefName;
	}

	public void setProcDefName(String procDefName) {
		this.procDefName = procDefName;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
