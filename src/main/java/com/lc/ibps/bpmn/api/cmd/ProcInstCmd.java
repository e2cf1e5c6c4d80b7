package com.lc.ibps.bpmn.api.cmd;

/**
 * 启动流程实例命令。
 */
public interface ProcInstCmd extends ActionCmd {
}
