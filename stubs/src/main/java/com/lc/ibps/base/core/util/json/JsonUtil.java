// Stands in for the platform's base core module (com.lc.ibps.base.core.util.json): json-lib helpers.
package com.lc.ibps.base.core.util.json;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

public class JsonUtil {

	/** Null, json-lib's null object, or no entries. */
	public static boolean isEmpty(JSON json) {
		if (json == null || json instanceof JSONNull) {
			return true;
		}
		if (json instanceof JSONObject && ((JSONObject) json).isNullObject()) {
			return true;
		}
		return json.isEmpty();
	}

	public static boolean isNotEmpty(JSON json) {
		return !isEmpty(json);
	}

	/** A JSON object or array. */
	public static boolean isJson(String s) {
		if (s == null) {
			return false;
		}
		String text = s.trim();
		try {
			if (text.startsWith("{")) {
				JSONObject.fromObject(text);
				return true;
			}
			if (text.startsWith("[")) {
				JSONArray.fromObject(text);
				return true;
			}
		} catch (JSONException e) {
			return false;
		}
		return false;
	}

	/** The object as JSON text; a string is returned as it is. */
	public static String getJSONString(Object o) {
		if (o == null || o instanceof String) {
			return (String) o;
		}
		return JSONSerializer.toJSON(o).toString();
	}
}
