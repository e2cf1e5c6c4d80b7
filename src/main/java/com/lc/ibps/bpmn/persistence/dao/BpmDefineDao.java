package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;

import java.util.List;

/**
 * <pre> 
 * 描述：流程定义基本表 DAO接口
 * </pre>
 */
public interface BpmDefineDao extends IDao<String, BpmDefinePo> {

	/**
	 * 设置为主版本
	 * @param key
	 */
	void updateToMain(String key);
	
	/**
	 * Sets a new status on the definition with this defId.
	 */
	void updateStatus(String defId, String status);
	
	/**
	 * Moves each definition in defIds to the given type. With an empty list, no definition is
	 * moved.
	 */
	void updateDefineType(String typeId, List<String> defIds);

	/**
	 * 删除流程bytearray
	 * @param defId
	 */
	void delActByteArrayByDefId(String defId);
	
	/**
	 * 删除流程部署定义
	 * @param defId
	 */
	void delActDeployByDefId(String defId);
	
	/**
	 * 删除流程定义
	 * @param defId
	 */
	void delActDefByDefId(String defId);
	
	/**
	 * 删除子流程
	 * @param defId
	 * @param parentDefKey
	 */
	void delByParent(String defId, String parentDefKey);

}
