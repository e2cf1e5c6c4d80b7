package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;

import java.util.List;

/**
 * <pre> 
 * 描述：流程表单权限 DAO接口
 * </pre>
 */
public interface BpmFormRightsQueryDao extends IQueryDao<String, BpmFormRightsPo> {

	/**
	 * 根据流程定义ID查找
	 * @param procDefId
	 * @return
	 */
	List<BpmFormRightsPo> findByDefId(String procDefId);

}
