// Stands in for the platform's base core module (com.lc.ibps.base.core.util): Jackson JSON helpers.
package com.lc.ibps.base.core.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.string.StringUtil;

public class JacksonUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static boolean isJsonObject(String json) {
		JsonNode node = tree(json);
		return node != null && node.isObject();
	}

	public static boolean isJsonArray(String json) {
		JsonNode node = tree(json);
		return node != null && node.isArray();
	}

	/** The key's value in a JSON object as text, or null. */
	public static String getString(String json, String key) {
		JsonNode node = tree(json);
		if (node == null || !node.has(key) || node.get(key).isNull()) {
			return null;
		}
		JsonNode value = node.get(key);
		return value.isValueNode() ? value.asText() : value.toString();
	}

	/** The JSON array as a list of beans; empty for null or "". */
	public static <T> List<T> getDTOList(String json, Class<T> clazz) {
		if (StringUtil.isBlank(json)) {
			return new ArrayList<T>();
		}
		try {
			return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
		} catch (IOException e) {
			throw new BaseException(e);
		}
	}

	/** The JSON object as a bean; null for null or "". */
	public static <T> T getDTO(String json, Class<T> clazz) {
		if (StringUtil.isBlank(json)) {
			return null;
		}
		try {
			return MAPPER.readValue(json, clazz);
		} catch (IOException e) {
			throw new BaseException(e);
		}
	}

	public static String toJsonString(Object o) {
		try {
			return MAPPER.writeValueAsString(o);
		} catch (JsonProcessingException e) {
			throw new BaseException(e);
		}
	}

	public static boolean isNotEmpty(Object o) {
		return BeanUtils.isNotEmpty(o);
	}

	private static JsonNode tree(String json) {
		if (StringUtil.isBlank(json)) {
			return null;
		}
		try {
			return MAPPER.readTree(json);
		} catch (IOException e) {
			return null;
		}
	}
}
