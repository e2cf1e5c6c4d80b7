package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.bpmn.repository.BpmDefineRepository;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 节点xml处理基类，把设置写入节点的 extensionElements
 */
public abstract class AbstractBpmnNodeXmlHandler<T> {
	protected Logger logger = LoggerFactory.getLogger(getClass());

	@Resource
	protected BpmDefineRepository bpmDefineRepository;

	/**
	 * 保存流程级别（process 元素）的设置
	 */
	public void saveBpmnNodeXml(String defId, T t) {
		throw new UnsupportedOperationException();
	}

	/**
	 * 保存节点的设置
	 */
	public void saveBpmnNodeXml(String defId, String nodeId, T t) {
		throw new UnsupportedOperationException();
	}

	/**
	 * 根据流程定义ID生成新的xml
	 */
	protected abstract String genNewXml(String defId, String nodeId, T t);

	/**
	 * 根据bpmn xml生成新的xml
	 */
	public abstract String genNewXmlByBpmnXml(String bpmnXml, String nodeId, T t);
}
