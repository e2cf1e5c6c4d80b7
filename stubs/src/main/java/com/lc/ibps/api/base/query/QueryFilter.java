// Stands in for the platform's api module (com.lc.ibps.api.base.query): the conditions of a query.
package com.lc.ibps.api.base.query;

import java.util.List;
import java.util.Map;

import com.lc.ibps.api.base.page.Page;

public interface QueryFilter {

	/** Each condition as a map of column, operator (SQL) and value, rendered AND ${column} ${operator} #{value}. */
	List<Map<String, Object>> getFilters();

	/** The page, or null for all rows. */
	Page getPage();
}
