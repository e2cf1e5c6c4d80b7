package com.lc.ibps.bpmn.job;

/**
 * 任务催办作业
 */
public class ReminderJob {
	/**
	 * 催办记录类型：催办
	 */
	public static final Integer REMIND = 1;
}
