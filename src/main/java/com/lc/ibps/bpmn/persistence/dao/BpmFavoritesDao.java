package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.bpmn.persistence.entity.BpmFavoritesPo;

/**
 * <pre> 
 * 描述：流程收藏 DAO接口
 * </pre>
 */
public interface BpmFavoritesDao extends IDao<String, BpmFavoritesPo> {

	/**
	 * 根据流程定义ID和收藏人删除收藏
	 * @param po
	 */
	void removeByDefIdCreateBy(BpmFavoritesPo po);

	/**
	 * 根据流程定义ID和收藏人更新排序号
	 * @param po
	 */
	void updateByDefIdCreateBy(BpmFavoritesPo po);

}
