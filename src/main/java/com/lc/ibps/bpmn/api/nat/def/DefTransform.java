/*
 * Turns designer definition XML into engine BPMN XML, given a key and a name.
 */
package com.lc.ibps.bpmn.api.nat.def;

/**
 * 将设计器的流程定义XML转为引擎执行的BPMN XML。
 */
public interface DefTransform {

	String convert(String defKey, String name, String defXml);
}
