// Stands in for the platform's base framework module: the read side of a domain.
package com.lc.ibps.base.framework.repository;

import java.util.List;

import com.lc.ibps.api.base.query.QueryFilter;

public interface IRepository<PK, P, D> {

	/** The row of this id, or null. */
	P get(PK id);

	List<P> findByIds(List<PK> ids);

	List<P> findAll();

	List<P> query(QueryFilter filter);

	/** A new domain (prototype bean) over an empty PO. */
	D newInstance();

	/** A new domain (prototype bean) over this PO. */
	D newInstance(P po);
}
