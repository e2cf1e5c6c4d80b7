package com.lc.ibps.bpmn.persistence.entity;

/**
 * 流程实例历史（归档的流程实例，字段与流程实例相同）
 */
public class BpmInstHisPo extends BpmInstPo {

}
