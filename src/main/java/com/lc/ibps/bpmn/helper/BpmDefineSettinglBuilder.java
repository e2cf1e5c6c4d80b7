package com.lc.ibps.bpmn.helper;

import com.lc.ibps.bpmn.model.setting.BpmDefineSetting;

/**
 * 流程定义设置构建类，把设计器的设置JSON转成 BpmDefineSetting
 */
public class BpmDefineSettinglBuilder {

	public static BpmDefineSetting build(String setting) {
		throw new UnsupportedOperationException();
	}
}
