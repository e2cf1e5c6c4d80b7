// Stands in for the platform's base framework module: the generic MyBatis DAO behind IDao and IQueryDao.
// The statement namespace is the PO's class name; statements create, update, delete, get, findByIds,
// findAll, query, and any key passed to the *ByKey methods.
package com.lc.ibps.base.framework.persistence.dao;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.apache.ibatis.session.RowBounds;
import org.mybatis.spring.SqlSessionTemplate;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;

public abstract class MyBatisDao<PK, P> implements IDao<PK, P>, IQueryDao<PK, P> {

	@Resource
	protected SqlSessionTemplate sqlSessionTemplate;

	private String namespace;

	/** The PO's class name, read from the second type argument of the subclass. */
	protected String getNamespace() {
		if (namespace == null) {
			Type type = getClass().getGenericSuperclass();
			while (!(type instanceof ParameterizedType)) {
				type = ((Class<?>) type).getGenericSuperclass();
			}
			namespace = ((Class<?>) ((ParameterizedType) type).getActualTypeArguments()[1]).getName();
		}
		return namespace;
	}

	/** Starts a parameter map: b().a(key, value).p(). */
	protected AbstractDomain.ParamBuilder b() {
		return new AbstractDomain.ParamBuilder();
	}

	protected String sql(String sqlKey) {
		return getNamespace() + "." + sqlKey;
	}

	@Override
	public void create(P entity) {
		if (BeanUtils.isEmpty(BeanUtils.getProperty(entity, "id"))) {
			BeanUtils.setProperty(entity, "id", UniqueIdUtil.getId());
		}
		sqlSessionTemplate.insert(sql("create"), entity);
	}

	@Override
	public void update(P entity) {
		sqlSessionTemplate.update(sql("update"), entity);
	}

	@Override
	public void delete(PK id) {
		sqlSessionTemplate.delete(sql("delete"), id);
	}

	@Override
	public int updateByKey(String sqlKey, Object params) {
		return sqlSessionTemplate.update(sql(sqlKey), params);
	}

	@Override
	public P get(PK id) {
		return sqlSessionTemplate.selectOne(sql("get"), id);
	}

	@Override
	public List<P> findByIds(List<PK> ids) {
		if (BeanUtils.isEmpty(ids)) {
			return Collections.emptyList();
		}
		return sqlSessionTemplate.selectList(sql("findByIds"), ids);
	}

	@Override
	public List<P> findAll() {
		return sqlSessionTemplate.selectList(sql("findAll"));
	}

	@Override
	public List<P> query(QueryFilter filter) {
		return findByKey("query", filter);
	}

	@Override
	public P getByKey(String sqlKey, Object params) {
		List<P> list = sqlSessionTemplate.selectList(sql(sqlKey), params);
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public List<P> findByKey(String sqlKey, Object params) {
		return findByKey(sqlKey, params, params instanceof QueryFilter ? ((QueryFilter) params).getPage() : null);
	}

	/** The rows of the statement, one page of them where a page is given. */
	protected List<P> findByKey(String sqlKey, Object params, Page page) {
		if (page == null) {
			return sqlSessionTemplate.selectList(sql(sqlKey), params);
		}
		return sqlSessionTemplate.selectList(sql(sqlKey), params, new RowBounds(page.getOffset(), page.getLimit()));
	}

	@Override
	public Integer countByKey(String sqlKey, Object params) {
		return sqlSessionTemplate.selectOne(sql(sqlKey), params);
	}
}
