/*
 * Stores favourite rows and adds a removal and an update keyed by definition id and creator, each
 * handing the caller's PO straight to updateByKey.
 */
package com.lc.ibps.bpmn.persistence.dao.impl;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmFavoritesDao;
import com.lc.ibps.bpmn.persistence.dao.BpmFavoritesQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmFavoritesPo;

/**
 * <pre>
 * 描述：流程收藏 DAO实现
 * </pre>
 */
@Repository
public class BpmFavoritesDaoImpl extends MyBatisDao<String, BpmFavoritesPo> implements BpmFavoritesDao, BpmFavoritesQueryDao {

	@Override
	public void removeByDefIdCreateBy(BpmFavoritesPo po) {
		// The whole PO is the parameter, so the mapped statement takes the definition id and
		// creator from its properties; nothing is returned.
		updateByKey("removeByDefIdCreateBy", po);
	}

	@Override
	public void updateByDefIdCreateBy(BpmFavoritesPo po) {
		updateByKey("updateByDefIdCreateBy", po);
	}
}
