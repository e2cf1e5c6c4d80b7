package com.lc.ibps.bpmn.persistence.dao;

import java.util.List;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;

/**
 * <pre> 
 * 描述：流程授权定义 DAO接口
 * </pre>
 */
public interface BpmAuthDefQueryDao extends IQueryDao<String, BpmAuthDefPo> {

	/**
	 * 用户（本人、所属组织/岗位/角色/用户组或所有人）被授权某权限类型的流程定义
	 * @param userId
	 * @param rightsType
	 * @return
	 */
	List<BpmAuthDefPo> findByUserIdFilter(String userId, String rightsType);

}
