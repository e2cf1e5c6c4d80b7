/*
 * Converts the process-notify define to and from XML and JSON. parse walks the bpm:notify elements
 * and parseJson walks the event-type keys; both build one NotifyVo per EventType, made of
 * NotifyItems that each hold message types and users. getPluginXml writes the define held by the
 * base class back into the same XML shape. getUserQueryPluginClass points user calculation at
 * UserQueryPlugin. Prototype scope gives each injection its own instance, so the stored define is
 * not shared between callers.
 */
package com.lc.ibps.bpmn.plugin.execution.procnotify.context;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.api.plugin.context.IUserQueryPluginContext;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IBpmUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmPluginContext;
import com.lc.ibps.bpmn.plugin.execution.procnotify.def.ProcNotifyPluginDefine;
import com.lc.ibps.bpmn.plugin.task.tasknotify.def.model.NotifyItem;
import com.lc.ibps.bpmn.plugin.task.tasknotify.def.model.NotifyVo;
import com.lc.ibps.bpmn.plugin.task.userassign.plugin.UserQueryPlugin;

import java.util.Iterator;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

/**
 * 流程通知插件上下文（xml 元素 bpm:procNotify）
 * <pre>
 * &lt;bpm:procNotify&gt;
 *   &lt;bpm:notify eventType="endEvent"&gt;
 *     &lt;bpm:notifyItem messageTypes="mail,sms"&gt;&lt;bpm:user id="" name="" type="" groupType=""/&gt;&lt;/bpm:notifyItem&gt;
 *   &lt;/bpm:notify&gt;
 * &lt;/bpm:procNotify&gt;
 * </pre>
 */
@Component("procNotifyPluginContext")
@Scope("prototype")
public class ProcNotifyPluginContext extends AbstractBpmPluginContext implements IUserQueryPluginContext {
	private static final Logger LOGGER = LoggerFactory.getLogger(ProcNotifyPluginContext.class);

	@Override
	public IBpmPluginDefine parse(Element element) {
		ProcNotifyPluginDefine define = new ProcNotifyPluginDefine();
		for (Element notify : childElements(element, "notify")) {
			// A missing or unknown eventType gives null, and that notify element is skipped
			// without any error.
			EventType eventType = getEventType(notify.getAttribute("eventType"));
			if (eventType == null) {
				continue;
			}
			NotifyVo notifyVo = new NotifyVo();
			for (Element item : childElements(notify, "notifyItem")) {
				NotifyItem notifyItem = new NotifyItem();
				notifyItem.setMessageTypes(item.getAttribute("messageTypes"));
				// Users are the bpm:user children of each notifyItem, not of the notify element
				// itself.
				notifyItem.setUserAssignRules(parseUsers(item));
				notifyVo.getNotifyItemList().add(notifyItem);
			}
			// If two notify elements have the same eventType, the later one replaces the earlier
			// one in the map.
			define.getNotifyVoMap().put(eventType, notifyVo);
		}
		return define;
	}

	/**
	 * json 以事件类型的key分组：{"endEvent": [{"messageTypes": "mail,sms", "userAssignRules": [{id, name, type[, groupType]}]}]}
	 */
	public IBpmPluginDefine parseJson(String json) {
		ProcNotifyPluginDefine define = new ProcNotifyPluginDefine();
		// Blank input gives an empty define, for which getPluginXml returns "".
		if (StringUtil.isBlank(json)) {
			return define;
		}
		JSONObject jsonObject = JSONObject.fromObject(json);
		// Only keys that match an EventType key are read, so any other keys in the JSON are
		// ignored.
		for (EventType eventType : EventType.values()) {
			JSONArray items = jsonObject.optJSONArray(eventType.getKey());
			// optJSONArray gives null both for an absent key and for a value that is not an array,
			// so either one skips that event type.
			if (items == null) {
				continue;
			}
			NotifyVo notifyVo = new NotifyVo();
			Iterator<?> it = items.iterator();
			while (it.hasNext()) {
				// Each item must be a JSON object; any other element throws ClassCastException.
				JSONObject item = (JSONObject) it.next();
				NotifyItem notifyItem = new NotifyItem();
				notifyItem.setMessageTypes(text(item, "messageTypes"));
				// A missing userAssignRules reaches parseUsers as null and gives an empty list.
				notifyItem.setUserAssignRules(parseUsers(item.optJSONArray("userAssignRules")));
				notifyVo.getNotifyItemList().add(notifyItem);
			}
			define.getNotifyVoMap().put(eventType, notifyVo);
		}
		return define;
	}

	@Override
	public String getPluginXml() {
		ProcNotifyPluginDefine define = (ProcNotifyPluginDefine) getBpmPluginDefine();
		// A null define or an empty map produces no XML at all.
		if (define == null || BeanUtils.isEmpty(define.getNotifyVoMap())) {
			return "";
		}
		try {
			XMLBuilder builder = createRoot("procNotify");
			// HashMap iteration order decides the order of the notify elements, which parse does
			// not depend on.
			for (Map.Entry<EventType, NotifyVo> entry : define.getNotifyVoMap().entrySet()) {
				XMLBuilder notify = builder.e("bpm:notify").a("eventType", entry.getKey().getKey());
				for (NotifyItem item : entry.getValue().getNotifyItemList()) {
					// A null or empty messageTypes is written as an empty attribute, and parse
					// reads it back as "".
					XMLBuilder itemBuilder = notify.e("bpm:notifyItem").a("messageTypes", BeanUtils.isEmpty(item.getMessageTypes()) ? "" : item.getMessageTypes());
					// An item without users is written without bpm:user children, and parse reads
					// it back as an empty list.
					if (BeanUtils.isNotEmpty(item.getUserAssignRules())) {
						buildUsersXml(itemBuilder, item.getUserAssignRules());
					}
				}
			}
			return builder.asString();
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			return "";
		}
	}

	@Override
	public Class<? extends IBpmUserCalcPlugin> getUserQueryPluginClass() {
		return UserQueryPlugin.class;
	}

	/**
	 * Linear search over EventType keys; a null key matches nothing and returns null.
	 */
	private EventType getEventType(String key) {
		for (EventType eventType : EventType.values()) {
			if (eventType.getKey().equals(key)) {
				return eventType;
			}
		}
		return null;
	}
}
