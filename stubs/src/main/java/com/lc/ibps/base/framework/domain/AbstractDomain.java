// Stands in for the platform's base framework module: a domain object writing its PO through its DAO.
package com.lc.ibps.base.framework.domain;

import java.util.HashMap;
import java.util.Map;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.persistence.dao.IDao;

public abstract class AbstractDomain<PK, P> {

	private IDao<PK, P> dao;
	private P data;

	/** Sets the DAO (setDao); called before the DAO is first used. */
	protected abstract void init();

	protected void setDao(IDao<PK, P> dao) {
		this.dao = dao;
	}

	protected IDao<PK, P> getDao() {
		if (dao == null) {
			init();
		}
		return dao;
	}

	public P getData() {
		return data;
	}

	public void setData(P data) {
		this.data = data;
	}

	@SuppressWarnings("unchecked")
	public PK getId() {
		return data == null ? null : (PK) BeanUtils.getProperty(data, "id");
	}

	public void create() {
		getDao().create(data);
	}

	public void update() {
		getDao().update(data);
	}

	/** Creates the data when it has no id (a new id is given), else updates it. */
	public void save() {
		if (BeanUtils.isEmpty(getId())) {
			create();
		} else {
			update();
		}
	}

	public void delete(PK id) {
		getDao().delete(id);
	}

	/** Starts a parameter map: b().a(key, value).p(). */
	protected ParamBuilder b() {
		return new ParamBuilder();
	}

	public static class ParamBuilder {
		private final Map<String, Object> params = new HashMap<String, Object>();

		public ParamBuilder a(String key, Object value) {
			params.put(key, value);
			return this;
		}

		public Map<String, Object> p() {
			return params;
		}
	}
}
