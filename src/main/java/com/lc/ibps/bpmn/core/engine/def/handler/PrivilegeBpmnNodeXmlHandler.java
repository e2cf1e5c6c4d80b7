/*
 * Writes a sign node's privileges as a bpm:privileges fragment and passes it to
 * BpmDefineXmlUtil.buildNewXml under the local name "privileges".
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 会签特权处理类
 */
@Service
public class PrivilegeBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<List<PrivilegeItem>> {

	@Override
	public String genNewXmlByBpmnXml(String originalBpmnXml, String nodeId, List<PrivilegeItem> t) {
		String privilegesXml = buildPrivilegesXml(t);
		return BpmDefineXmlUtil.buildNewXml(originalBpmnXml, privilegesXml, nodeId, "privileges");
	}

	/**
	 * 每个特权一个 bpm:privilege（特权模式、人员JSON），没有特权时返回空串
	 */
	private String buildPrivilegesXml(List<PrivilegeItem> t) {
		if (BeanUtils.isEmpty(t)) {
			return "";
		}

		try {
			XMLBuilder xmlBuilder = XMLBuilder.create("bpm:privileges").a("xmlns:bpm", BPM_NS);
			for (PrivilegeItem item : t) {
				// Items without a privilege mode are dropped, and users is written only when
				// non-empty. A list made only of modeless items still yields an empty
				// bpm:privileges element.
				if (BeanUtils.isEmpty(item.getPrivilegeMode())) {
					continue;
				}
				XMLBuilder itemBuilder = xmlBuilder.e("bpm:privilege").a("privilegeMode", item.getPrivilegeMode());
				if (BeanUtils.isNotEmpty(item.getUsers())) {
					itemBuilder.a("users", item.getUsers());
				}
			}
			return xmlBuilder.asString();
		} catch (Exception e) {
			// Failures fall back to the same empty string used for an empty list.
			logger.error(e.getMessage(), e);
			return "";
		}
	}
}
