/*
 * Base for handlers that turn a settings object into updated BPMN XML and store it for a process
 * definition. A subclass supplies genNewXmlByBpmnXml. saveBpmnNodeXml loads the definition's XML
 * and applies that method to it. It stores the result through the definition domain object when
 * the definition has an engine deploy id, and in the definition XML record otherwise. buildListXml
 * helps subclasses render list settings as bpm-namespace XML fragments.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.domain.BpmDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmDefineXmlRepository;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 节点xml处理基类，把设置写入节点的 extensionElements
 */
public abstract class AbstractBpmnNodeXmlHandler<T> {
	protected static final String BPM_NS = "http://www.bpmhome.cn/bpm";

	/**
	 * One shared Jackson mapper, used here to turn items into field maps and nested values into
	 * JSON.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	protected Logger logger = LoggerFactory.getLogger(getClass());

	@Resource
	protected BpmDefineRepository bpmDefineRepository;

	@Resource
	private BpmDefineXmlRepository bpmDefineXmlRepository;

	/**
	 * 保存流程级别（process 元素）的设置，process 的 id 即流程定义key
	 */
	public void saveBpmnNodeXml(String defId, T t) {
		IBpmDefine bpmDefine = this.bpmDefineRepository.get(defId);
		// Loads the definition here to get its key, and the delegate loads it again.
		saveBpmnNodeXml(defId, bpmDefine.getDefKey(), t);
	}

	/**
	 * 保存节点的设置：写入流程定义的 bpmnXml，已发布的流程同时写入引擎
	 */
	public void saveBpmnNodeXml(String defId, String nodeId, T t) {
		// The XML is generated before the deployment check, so subclasses run the same way for
		// drafts and deployed definitions.
		String newBpmnXml = genNewXml(defId, nodeId, t);
		IBpmDefine bpmDefine = this.bpmDefineRepository.get(defId);
		// A non-empty deploy id chooses this path, and updateBpmnXml handles the write from there.
		if (StringUtil.isNotEmpty(bpmDefine.getBpmnDeployId())) {
			BpmDefine bpmDefineDomain = this.bpmDefineRepository.newInstance();
			bpmDefineDomain.updateBpmnXml(defId, newBpmnXml);
			return;
		}

		// 草稿没有引擎部署，只保存xml
		BpmDefineXmlPo bpmDefineXmlPo = this.bpmDefineXmlRepository.get(defId);
		// When the draft has no XML record, the generated XML is not stored anywhere.
		if (bpmDefineXmlPo == null) {
			return;
		}
		bpmDefineXmlPo.setBpmnXml(newBpmnXml);
		this.bpmDefineXmlRepository.newInstance(bpmDefineXmlPo).update();
	}

	/**
	 * 根据流程定义ID生成新的xml
	 */
	protected String genNewXml(String defId, String nodeId, T t) {
		// Reads the definition's stored BPMN XML and hands it to the subclass together with the
		// node id and settings.
		return genNewXmlByBpmnXml(bpmDefineRepository.get(defId).getBpmnXml(), nodeId, t);
	}

	/**
	 * 根据bpmn xml生成新的xml
	 */
	public abstract String genNewXmlByBpmnXml(String bpmnXml, String nodeId, T t);

	/**
	 * 列表设置的xml：每项一个 itemTag 元素，项的每个字段一个属性（对象、列表写为JSON）。
	 * 空列表返回空串。
	 */
	protected String buildListXml(String rootTag, String itemTag, List<?> list) {
		if (BeanUtils.isEmpty(list)) {
			return "";
		}

		try {
			// The root declares the bpm prefix so that prefixed tags inside the fragment are
			// well-formed.
			XMLBuilder xmlBuilder = XMLBuilder.create(rootTag).a("xmlns:bpm", BPM_NS);
			for (Object item : list) {
				if (item == null) {
					continue;
				}
				// Maps are used as they are, and other beans go through Jackson, so attribute
				// names are the bean's JSON property names. For example, an item {name: "a", tags:
				// ["x"]} gives an item element with name="a" and tags set to the JSON text ["x"].
				Map<?, ?> fields = item instanceof Map ? (Map<?, ?>) item : MAPPER.convertValue(item, Map.class);
				XMLBuilder itemBuilder = xmlBuilder.e(itemTag);
				for (Map.Entry<?, ?> entry : fields.entrySet()) {
					Object value = entry.getValue();
					// Null fields are left out rather than written as the text "null".
					if (value == null) {
						continue;
					}
					String text = (value instanceof Map || value instanceof Collection) ? MAPPER.writeValueAsString(value) : String.valueOf(value);
					itemBuilder.a(String.valueOf(entry.getKey()), text);
				}
			}
			return xmlBuilder.asString();
		} catch (Exception e) {
			// Any build or JSON failure is logged and returns an empty string, the same result as
			// an empty list, so callers cannot tell the two apart.
			logger.error(e.getMessage(), e);
			return "";
		}
	}
}
