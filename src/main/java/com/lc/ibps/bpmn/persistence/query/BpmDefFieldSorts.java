package com.lc.ibps.bpmn.persistence.query;

/**
 * 流程定义排序字段
 */
public class BpmDefFieldSorts {

}
