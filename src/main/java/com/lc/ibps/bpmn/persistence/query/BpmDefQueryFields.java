/*
 * Builds an ordered list of filter conditions. Each condition is a map holding the column name,
 * the operator string from QueryOP.op and the raw value. column is the same mapping that
 * BpmDefFieldSorts uses for sort fields.
 */
package com.lc.ibps.bpmn.persistence.query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lc.ibps.api.base.query.QueryOP;

/**
 * 流程定义查询字段
 * <p>每个条件为流程定义的属性名（如 defKey、status）、比较符与值；属性名转为列名（DEF_KEY_），值作为参数。</p>
 */
public class BpmDefQueryFields {

	private final List<Map<String, Object>> fields = new ArrayList<Map<String, Object>>();

	public BpmDefQueryFields add(String field, Object value, QueryOP op) {
		Map<String, Object> f = new HashMap<String, Object>();
		f.put("column", column(field));
		f.put("operator", op.op());
		f.put("value", value);
		fields.add(f);
		return this;
	}

	public List<Map<String, Object>> getFields() {
		return fields;
	}

	/** 属性名转为列名：defKey → DEF_KEY_；只接受字母，其它字符抛出异常 */
	static String column(String field) {
		// The pattern needs at least one letter, so null, empty strings and names containing
		// digits, underscores or dots are all rejected.
		if (field == null || !field.matches("[A-Za-z]+")) {
			throw new IllegalArgumentException("Not a field of a definition: " + field);
		}
		// Each capital gets an underscore before it, then everything is uppercased and a trailing
		// underscore is added: "defKey" becomes "def_Key", then "DEF_KEY", then "DEF_KEY_";
		// "status" becomes "STATUS_".
		return field.replaceAll("([A-Z])", "_$1").toUpperCase() + "_";
	}
}
