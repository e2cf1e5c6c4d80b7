package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;

/**
 * <pre> 
 * 描述：流程定义XML存储 DAO接口
 * </pre>
 */
public interface BpmDefineXmlDao extends IDao<String, BpmDefineXmlPo> {

	/**
	 * 根据父节点清除数据
	 * 子流程先删除原有数据
	 * @param parentDefId
	 * @param parentDefKey
	 */
	void delByParent(String parentDefId, String parentDefKey);

}
