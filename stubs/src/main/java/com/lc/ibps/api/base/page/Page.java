// Stands in for the platform's api module (com.lc.ibps.api.base.page): a paging descriptor.
package com.lc.ibps.api.base.page;

public interface Page {

	/** Rows to skip. */
	int getOffset();

	/** Rows to return. */
	int getLimit();
}
