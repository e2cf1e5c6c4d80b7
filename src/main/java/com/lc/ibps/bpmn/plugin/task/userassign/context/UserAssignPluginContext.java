/*
 * Converts the user-assignment define to and from XML and JSON. parse reads the bpm:user children
 * of the element, parseJson reads a JSON array of users, and getPluginXml writes the executors
 * under a bpm:userAssign root. Prototype scope gives each injection its own instance, and with it
 * its own stored define.
 */
package com.lc.ibps.bpmn.plugin.task.userassign.context;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmPluginContext;
import com.lc.ibps.bpmn.plugin.task.userassign.def.UserAssignPluginDefine;

import net.sf.json.JSONArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

/**
 * 人员分配插件上下文（xml 元素 bpm:userAssign）
 * <pre>
 * &lt;bpm:userAssign&gt;&lt;bpm:user id="" name="" type="" groupType=""/&gt;...&lt;/bpm:userAssign&gt;
 * </pre>
 */
@Component("userAssignPluginContext")
@Scope("prototype")
public class UserAssignPluginContext extends AbstractBpmPluginContext {
	private static final Logger LOGGER = LoggerFactory.getLogger(UserAssignPluginContext.class);

	@Override
	public IBpmPluginDefine parse(Element element) {
		UserAssignPluginDefine define = new UserAssignPluginDefine();
		// Only direct bpm:user children count; an element without them gives an empty executor
		// list.
		define.setExecutors(parseUsers(element));
		return define;
	}

	/**
	 * 执行人json数组 [{id, name, type[, groupType]}]，为空时执行人为空
	 */
	public IBpmPluginDefine parseJson(String json) {
		UserAssignPluginDefine define = new UserAssignPluginDefine();
		// Blank input leaves the define's initial empty list, and entries lacking id or type are
		// dropped by parseUsers.
		if (StringUtil.isNotBlank(json)) {
			define.setExecutors(parseUsers(JSONArray.fromObject(json)));
		}
		return define;
	}

	@Override
	public String getPluginXml() {
		UserAssignPluginDefine define = (UserAssignPluginDefine) getBpmPluginDefine();
		// A null define or an empty executor list produces "", so no XML is written for a node
		// without executors.
		if (define == null || BeanUtils.isEmpty(define.getExecutors())) {
			return "";
		}
		try {
			XMLBuilder builder = createRoot("userAssign");
			buildUsersXml(builder, define.getExecutors());
			return builder.asString();
		} catch (Exception e) {
			// Any build failure is logged and returned as "", the same as for an empty define.
			LOGGER.error(e.getMessage(), e);
			return "";
		}
	}
}
