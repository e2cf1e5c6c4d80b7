/*
 * Acts both as a parameter map and as a QueryFilter. The filter conditions sit in the map under
 * "filters", while the page is a separate field and is not a map entry. of builds a fresh instance
 * from any QueryFilter, and a adds further parameters one at a time.
 */
package com.lc.ibps.bpmn.persistence.query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;

/**
 * 查询过滤器加上语句的其他参数：作为 Map 传给 MyBatis（键 filters 为过滤条件，其他键为参数），
 * 作为 QueryFilter 带着分页。
 */
public class ParamQueryFilter extends HashMap<String, Object> implements QueryFilter {

	private static final long serialVersionUID = 1L;

	private Page page;

	/**
	 * 过滤器的条件和分页（一份副本，ParamQueryFilter 连同其参数）；过滤器为空时没有条件、不分页。
	 */
	public static ParamQueryFilter of(QueryFilter filter) {
		ParamQueryFilter result = new ParamQueryFilter();
		List<Map<String, Object>> filters = new ArrayList<Map<String, Object>>();
		if (filter instanceof ParamQueryFilter) {
			result.putAll((ParamQueryFilter) filter);
		}
		if (filter != null) {
			if (filter.getFilters() != null) {
				filters.addAll(filter.getFilters());
			}
			// The page object itself is carried over, not a copy of it.
			result.page = filter.getPage();
		}
		result.put("filters", filters);
		return result;
	}

	/** 加一个语句参数。 */
	public ParamQueryFilter a(String key, Object value) {
		// Using the key "filters" here would replace the condition list that getFilters returns.
		put(key, value);
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getFilters() {
		// This is an unchecked cast, so a value under "filters" that is not a list throws
		// ClassCastException when it is read.
		return (List<Map<String, Object>>) get("filters");
	}

	@Override
	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}
}
