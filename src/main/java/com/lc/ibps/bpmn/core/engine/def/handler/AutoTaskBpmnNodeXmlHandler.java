/*
 * Wraps a task's plugin text in a bpm:autoTask element and passes it to
 * BpmDefineXmlUtil.buildNewXml under the local name "autoTask" for the given node.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import org.springframework.stereotype.Service;

/**
 * 自动任务（服务、接收、脚本任务）插件处理类
 */
@Service
public class AutoTaskBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<String> {

	/**
	 * 插件JSON原样写入 bpm:autoTask（CDATA），为空时删除原有设置
	 */
	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, String t) {
		String autoTaskXml = "";
		if (BeanUtils.isNotEmpty(t)) {
			try {
				autoTaskXml = XMLBuilder.create("bpm:autoTask").a("xmlns:bpm", BPM_NS).d(t).asString();
			} catch (Exception e) {
				// A build failure is only logged, so autoTaskXml stays the empty string, the same
				// value sent for empty input.
				logger.error(e.getMessage(), e);
			}
		}
		return BpmDefineXmlUtil.buildNewXml(originalBpmnXml, autoTaskXml, nodeId, "autoTask");
	}
}
