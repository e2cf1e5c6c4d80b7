// Stands in for the platform's base framework module: one page of rows.
package com.lc.ibps.base.framework.page;

import java.util.ArrayList;
import java.util.Collection;

public class PageList<E> extends ArrayList<E> {

	private static final long serialVersionUID = 1L;

	public PageList() {
	}

	public PageList(Collection<? extends E> rows) {
		super(rows);
	}
}
