// Stands in for the platform's base framework module: the write DAO.
package com.lc.ibps.base.framework.persistence.dao;

public interface IDao<PK, P> {

	/** Inserts the row; a PO without an id gets a new one. */
	void create(P entity);

	void update(P entity);

	void delete(PK id);

	/** Runs the statement of this key (insert, update or delete) with the parameter. */
	int updateByKey(String sqlKey, Object params);
}
