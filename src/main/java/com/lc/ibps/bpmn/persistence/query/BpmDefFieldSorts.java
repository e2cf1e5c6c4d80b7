/*
 * Collects sort entries in the order they are added. Each entry is a map of a column name, built
 * by BpmDefQueryFields.column, and an ASC or DESC direction. add returns this so calls can be
 * chained.
 */
package com.lc.ibps.bpmn.persistence.query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流程定义排序字段，按加入的顺序排序
 */
public class BpmDefFieldSorts {

	private final List<Map<String, Object>> sorts = new ArrayList<Map<String, Object>>();

	public BpmDefFieldSorts add(String field, boolean ascending) {
		Map<String, Object> sort = new HashMap<String, Object>();
		// A field name containing anything but letters throws IllegalArgumentException here,
		// before any entry is added.
		sort.put("column", BpmDefQueryFields.column(field));
		sort.put("direction", ascending ? "ASC" : "DESC");
		sorts.add(sort);
		return this;
	}

	public List<Map<String, Object>> getSorts() {
		return sorts;
	}
}
