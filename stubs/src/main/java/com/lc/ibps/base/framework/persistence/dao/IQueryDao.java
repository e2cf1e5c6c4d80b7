// Stands in for the platform's base framework module: the read DAO.
package com.lc.ibps.base.framework.persistence.dao;

import java.util.List;

import com.lc.ibps.api.base.query.QueryFilter;

public interface IQueryDao<PK, P> {

	/** The row of this id, or null. */
	P get(PK id);

	List<P> findByIds(List<PK> ids);

	List<P> findAll();

	List<P> query(QueryFilter filter);

	P getByKey(String sqlKey, Object params);

	List<P> findByKey(String sqlKey, Object params);

	Integer countByKey(String sqlKey, Object params);
}
