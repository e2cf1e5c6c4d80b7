package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;

/**
 * <pre> 
 * 描述：流程表单权限 DAO接口
 * </pre>
 */
public interface BpmFormRightsDao extends IDao<String, BpmFormRightsPo> {

	/**
	 * 删除权限配置，nodeId、rightsType 为空时不作为条件
	 * @param procDefId
	 * @param nodeId
	 * @param rightsType
	 */
	void deleteByProcNodeId(String procDefId, String nodeId, String rightsType);

}
