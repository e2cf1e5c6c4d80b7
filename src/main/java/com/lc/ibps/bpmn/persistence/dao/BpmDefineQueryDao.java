package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;

import java.util.List;
import java.util.Map;

/**
 * <pre> 
 * 描述：流程定义基本表 DAO接口
 * </pre>
 */
public interface BpmDefineQueryDao extends IQueryDao<String, BpmDefinePo> {


	/**
	 * 根据bpmn id获取流程定义信息
	 * @param bpmnDefId
	 * @return
	 */
	BpmDefinePo getByBpmnDefId(String bpmnDefId);

	/**
	 * 根据部署id获取流程定义对象
	 * @param deployId
	 */
	BpmDefinePo getByBpmnDeployId(String deployId);
	
	/**
	 * 根据流程key查找定义信息
	 * @param defKey
	 * @param isMain
	 * @return
	 */
	BpmDefinePo getByDefKey(String defKey, boolean isMain);
	/**
	 * 根据流程ID查找流程定义信息
	 * @param defId
	 * @param isMain
	 * @return
	 */
	BpmDefinePo getByDefId(String defId, boolean isMain);
	/**
	 * 获取最大版本号
	 * @param defKey
	 * @return
	 */
	Integer getMaxVersion(String defKey);
	/**
	 * 根据key查找定义信息
	 * <p>所有版本都将查找</p>
	 * @param defKey
	 * @return 返回多个
	 */
	List<BpmDefinePo> findByDefKey(String defKey);
	
	/**
	 * 根据流程申请人获取流程定义
	 * @param userId
	 * @return
	 */
	List<BpmDefinePo> findByCreatorId(String userId);
	
	/**
	 * 根据key查找历史定义信息
	 * <p>所有历史版本</p>
	 * @param defKey
	 * @return 返回多个
	 */
	List<BpmDefinePo> findHisByDefKey(String defKey);
	
	/**
	 * 查询流程定义。
	 * @param params 参数
	 * @return
	 */
	List<BpmDefinePo> findByMap(Map<String, Object> params);
	
	/**
	 *  查询流程定义。
	 * @param params 参数
	 * @return
	 */
	List<BpmDefinePo> queryDef(Map<String, Object> params);
	
	/**
	 * 通过流程定义业务实体获取流程定义信息
	 * @param boCodes
	 * @return
	 */
	List<BpmDefinePo> findByBoCodes(String... boCodes);
	
	/**
	 * 获取流程定义所对应的CallActivity节点对应的流程定义
	 * @param defKey	流程定义KEY
	 * @param parentdefKey	上层流程定义KEY
	 * @param parentdefId	上层流程ID
	 * @return
	 */
	BpmDefinePo getCallActivity(String defKey, String parentdefKey, String parentdefId);

	/**
	 * 通过流程定义定义所对应的CallActivity节点对应的上层流程定义
	 * @param defKey
	 * @return
	 */
	List<BpmDefinePo> findCallActivity(String defKey);
	
}
