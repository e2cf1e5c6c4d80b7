package com.lc.ibps.bpmn.api.cmd;

/**
 * 启动流程实例命令。
 */
public interface ProcInstCmd extends ActionCmd {

	/**
	 * 流程主题，为空时按流程定义生成。
	 */
	String getSubject();
}
