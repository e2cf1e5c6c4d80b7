package com.lc.ibps.bpmn.model.statistics;

import java.io.Serializable;

/**
 * 运行中流程统计
 */
public class RunningStatVO implements Serializable {

}
