/*
 * Parses the designer's process settings JSON into a BpmDefineSetting tree using one shared
 * Jackson mapper. The mapper maps the IForm and IExtForm interfaces to concrete form classes and
 * reads form types leniently. Where a string field is expected, it turns any JSON object or array
 * into its JSON text. build fills in an empty global part and node list so callers need no null
 * checks, and malformed JSON surfaces as BaseException.
 */
package com.lc.ibps.bpmn.helper;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.deser.std.StringDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.model.form.FormCategory;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.model.form.DefaultForm;
import com.lc.ibps.bpmn.model.setting.BpmDefineGlobal;
import com.lc.ibps.bpmn.model.setting.BpmDefineNode;
import com.lc.ibps.bpmn.model.setting.BpmDefineSetting;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 流程定义设置构建类，把设计器的设置JSON转成 BpmDefineSetting
 */
public class BpmDefineSettinglBuilder {
	/**
	 * Configured once and then only read from; Jackson's ObjectMapper is thread-safe in that use,
	 * so build may run concurrently.
	 */
	private static final ObjectMapper MAPPER = createMapper();

	/**
	 * JSON 的字段名即 BpmDefineSetting、BpmDefineGlobal、BpmDefineNode 的属性名；结果及其 global 不为 null。
	 * 表单类型取值 inner、frame、urlLoad；字符串字段（人员、通知等）给的是JSON对象时保存其JSON文本。
	 */
	public static BpmDefineSetting build(String setting) {
		BpmDefineSetting bpmDefineSetting;
		// Null or blank input gives an empty setting instead of an error.
		if (StringUtil.isBlank(setting)) {
			bpmDefineSetting = new BpmDefineSetting();
		} else {
			try {
				bpmDefineSetting = MAPPER.readValue(setting, BpmDefineSetting.class);
			} catch (IOException e) {
				throw new BaseException("流程设置格式不正确：" + e.getMessage());
			}
		}

		// Also applies to parsed JSON, e.g. {"nodes":[]} still gets a new BpmDefineGlobal.
		if (bpmDefineSetting.getGlobal() == null) {
			bpmDefineSetting.setGlobal(new BpmDefineGlobal());
		}
		if (bpmDefineSetting.getNodes() == null) {
			bpmDefineSetting.setNodes(new ArrayList<BpmDefineNode>());
		}
		return bpmDefineSetting;
	}

	private static ObjectMapper createMapper() {
		SimpleModule module = new SimpleModule();
		// Fields declared as IForm, such as the global instForm, are built as DefaultForm.
		module.addAbstractTypeMapping(IForm.class, DefaultForm.class);
		// Fields declared as IExtForm, such as a node's form or the global form, are built as
		// ExtForm, so prevHandler and postHandler are read.
		module.addAbstractTypeMapping(IExtForm.class, ExtForm.class);
		module.addDeserializer(FormCategory.class, new FormCategoryDeserializer());
		// Replaces deserialization of every String value in the tree, nested ones included.
		module.addDeserializer(String.class, new JsonTextDeserializer());

		ObjectMapper mapper = new ObjectMapper();
		// Extra fields sent by the designer are ignored instead of failing the whole parse.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// An empty string given for an object-valued field becomes null instead of an error.
		mapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
		mapper.registerModule(module);
		return mapper;
	}

	/** 带前后置处理器的表单 */
	public static class ExtForm extends DefaultForm implements IExtForm {
		private String prevHandler;
		private String postHandler;

		@Override
		public String getPrevHandler() {
			return prevHandler;
		}

		public void setPrevHandler(String prevHandler) {
			this.prevHandler = prevHandler;
		}

		@Override
		public String getPostHandler() {
			return postHandler;
		}

		public void setPostHandler(String postHandler) {
			this.postHandler = postHandler;
		}
	}

	/**
	 * Reads a form type from text, trying the enum's own lookup first and then the constant names.
	 */
	private static class FormCategoryDeserializer extends StdDeserializer<FormCategory> {
		private static final long serialVersionUID = 1L;

		FormCategoryDeserializer() {
			super(FormCategory.class);
		}

		@Override
		public FormCategory deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
			String value = p.getValueAsString();
			// A blank value means no form type and yields null.
			if (StringUtil.isBlank(value)) {
				return null;
			}
			// FormCategory.get is tried first; if it finds nothing, a constant whose name equals
			// the value ignoring case is accepted.
			FormCategory category = FormCategory.get(value);
			if (category != null) {
				return category;
			}
			for (FormCategory item : FormCategory.values()) {
				if (item.name().equalsIgnoreCase(value)) {
					return item;
				}
			}
			// Lets Jackson's registered problem handlers supply a value; with none registered it
			// throws a format exception, which build reports as BaseException.
			return (FormCategory) ctxt.handleWeirdStringValue(FormCategory.class, value, "不是表单类型");
		}
	}

	private static class JsonTextDeserializer extends StdDeserializer<String> {
		private static final long serialVersionUID = 1L;

		JsonTextDeserializer() {
			super(String.class);
		}

		@Override
		public String deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
			// Object or array tokens are re-serialized as compact JSON text, e.g. {"a": 1} becomes
			// {"a":1}; every other token takes Jackson's standard string handling.
			if (p.hasToken(JsonToken.START_OBJECT) || p.hasToken(JsonToken.START_ARRAY)) {
				return p.readValueAsTree().toString();
			}
			return StringDeserializer.instance.deserialize(p, ctxt);
		}
	}
}
