/*
 * Base for plugin contexts that turn a plugin define into bpm-namespace XML and read it back from
 * XML or JSON. Subclasses implement getPluginXml using createRoot and buildUsersXml on the define
 * held in bpmPluginDefine, and parse elements with childElements and parseUsers. The user helpers
 * write and read the same id, name, type and optional groupType attributes, so a define survives a
 * write followed by a read.
 */
package com.lc.ibps.bpmn.plugin.core.context;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.plugin.context.IPluginContext;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 流程插件上下文基类
 */
public abstract class AbstractBpmPluginContext implements IBpmPluginContext, IPluginContext {
	/**
	 * createRoot declares this URI for the bpm prefix, and childElements matches on it, so
	 * elements in any other namespace are skipped when reading.
	 */
	public static final String BPM_NS = "http://www.bpmhome.cn/bpm";

	/**
	 * getPluginXml in subclasses casts and serializes this define, so it must be set before that
	 * call.
	 */
	private IBpmPluginDefine bpmPluginDefine;

	public IBpmPluginDefine getBpmPluginDefine() {
		return bpmPluginDefine;
	}

	public void setBpmPluginDefine(IBpmPluginDefine bpmPluginDefine) {
		this.bpmPluginDefine = bpmPluginDefine;
	}

	/**
	 * 插件定义的xml（bpm:plugins 的子元素，自带 bpm 命名空间声明），parse 能读回；没有内容时返回空串
	 */
	public abstract String getPluginXml();

	/**
	 * 创建插件的根元素
	 */
	protected static XMLBuilder createRoot(String name) throws ParserConfigurationException {
		// Declaring xmlns:bpm on the root lets every "bpm:"-prefixed child element that is added
		// later resolve to BPM_NS.
		return XMLBuilder.create("bpm:" + name).a("xmlns:bpm", BPM_NS);
	}

	/**
	 * 执行人写成 bpm:user 子元素：id、name、type[、groupType]
	 */
	protected static void buildUsersXml(XMLBuilder parent, List<BpmIdentity> identities) {
		for (BpmIdentity identity : identities) {
			// A missing name is written as an empty string, while id and type are written exactly
			// as given.
			XMLBuilder user = parent.e("bpm:user").a("id", identity.getId()).a("name", BeanUtils.isEmpty(identity.getName()) ? "" : identity.getName()).a("type", identity.getType());
			if (BeanUtils.isNotEmpty(identity.getGroupType())) {
				user.a("groupType", identity.getGroupType());
			}
		}
	}

	/**
	 * 读取 parent 下的 bpm:user 子元素
	 */
	protected static List<BpmIdentity> parseUsers(Element parent) {
		List<BpmIdentity> identities = new ArrayList<BpmIdentity>();
		// Only direct bpm:user children are read; users nested deeper are ignored.
		for (Element user : childElements(parent, "user")) {
			// By the DOM standard, getAttribute returns "" for a missing attribute, so an absent
			// id, name or type becomes an empty string.
			DefaultBpmIdentity identity = new DefaultBpmIdentity(user.getAttribute("id"), user.getAttribute("name"), user.getAttribute("type"));
			if (user.hasAttribute("groupType")) {
				identity.setGroupType(user.getAttribute("groupType"));
			}
			identities.add(identity);
		}
		return identities;
	}

	/**
	 * 读取执行人json数组 [{id, name, type[, groupType]}]，缺少 id 或 type 的项忽略
	 */
	protected static List<BpmIdentity> parseUsers(JSONArray users) {
		List<BpmIdentity> identities = new ArrayList<BpmIdentity>();
		if (users == null) {
			return identities;
		}
		Iterator<?> it = users.iterator();
		while (it.hasNext()) {
			// Each array element must be a JSON object; any other kind of element throws
			// ClassCastException.
			JSONObject user = (JSONObject) it.next();
			// An entry without an id or type key is dropped, while a missing name simply becomes
			// "".
			if (!user.containsKey("id") || !user.containsKey("type")) {
				continue;
			}
			DefaultBpmIdentity identity = new DefaultBpmIdentity(text(user, "id"), text(user, "name"), text(user, "type"));
			if (BeanUtils.isNotEmpty(text(user, "groupType"))) {
				identity.setGroupType(text(user, "groupType"));
			}
			identities.add(identity);
		}
		return identities;
	}

	/**
	 * json 中的字符串值，没有或为 null 时返回空串
	 */
	protected static String text(JSONObject json, String key) {
		Object value = json.opt(key);
		// JSON null and absent keys both give "", and other values are converted by toString, so
		// {"id": 5} gives "5".
		return value == null || value instanceof JSONNull ? "" : value.toString();
	}

	/**
	 * parent 下名为 localName 的 bpm 子元素（只取直接子元素）
	 */
	protected static List<Element> childElements(Element parent, String localName) {
		List<Element> list = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			// getNamespaceURI and getLocalName only return values on a namespace-aware DOM; on any
			// other DOM nothing matches and the list is empty.
			if (node instanceof Element && BPM_NS.equals(node.getNamespaceURI()) && localName.equals(node.getLocalName())) {
				list.add((Element) node);
			}
		}
		return list;
	}
}
