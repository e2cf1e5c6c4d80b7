package com.lc.ibps.bpmn.persistence.dao.impl;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthDefDao;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthDefQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;

/**
 * <pre>
 * 描述：流程授权定义 DAO实现
 * </pre>
 */
@Repository
public class BpmAuthDefDaoImpl extends MyBatisDao<String, BpmAuthDefPo> implements BpmAuthDefDao, BpmAuthDefQueryDao {

	/** The definitions authorised to everyone or to the user as an employee (the repository adds the user's parties). */
	@Override
	public List<BpmAuthDefPo> findByUserIdFilter(String userId, String rightsType) {
		// ownerIds holds only the user's own id; the user's orgs, positions, roles and groups are
		// not looked up here.
		return findByKey("findByUserIdFilter", b().a("rightsType", rightsType).a("ownerIds", Collections.singletonList(userId)).p());
	}
}
