package com.lc.ibps.bpmn.core.engine.def;

import org.springframework.stereotype.Component;

/**
 * 把旧的流程定义xml中的设置转到新的xml中
 */
@Component
public class DefXmlTransForm {

	public String transform(String oldBpmnXml, String newBpmnXml) {
		throw new UnsupportedOperationException();
	}
}
