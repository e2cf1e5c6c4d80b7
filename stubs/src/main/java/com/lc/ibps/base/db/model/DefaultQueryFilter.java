// Stands in for the platform's base db module (com.lc.ibps.base.db.model): the conditions and page of a query.
package com.lc.ibps.base.db.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;

/** A null page means all rows. */
public class DefaultQueryFilter implements QueryFilter {

	private final List<Map<String, Object>> filters = new ArrayList<Map<String, Object>>();
	private Page page;

	public void addFilter(String column, Object value, QueryOP op) {
		Map<String, Object> filter = new HashMap<String, Object>();
		filter.put("column", column);
		filter.put("operator", op.op());
		filter.put("value", value);
		filters.add(filter);
	}

	@Override
	public List<Map<String, Object>> getFilters() {
		return filters;
	}

	@Override
	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}
}
