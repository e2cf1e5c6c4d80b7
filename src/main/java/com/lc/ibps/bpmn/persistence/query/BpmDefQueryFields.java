package com.lc.ibps.bpmn.persistence.query;

/**
 * 流程定义查询字段
 */
public class BpmDefQueryFields {

}
