package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.api.bo.model.IDataObject;
import com.lc.ibps.bpmn.api.constant.PrivilegeMode;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;

import java.util.List;
import java.util.Map;

/**
 * 会签服务。
 */
public interface SignService {

	/**
	 * 取用户在会签节点的特权。
	 */
	List<PrivilegeMode> getPrivilege(String curUserId, List<String> candidateUserIds, SignNodeDefine node, Map<String, Object> variables, IDataObject bdo);
}
