// Stands in for the platform's api module (com.lc.ibps.api.form.service): form permissions of flows.
package com.lc.ibps.api.form.service;

import com.lc.ibps.api.form.vo.BpmFormPermissionVo;

public interface IFormRightsService {

	/** Saves a permission: a JSON object (or array of them) with flowKey, parentFlowKey, nodeId, rightsScope. */
	void saveFlowPermission(String permissionJson);

	/** Removes the permissions of {flowKey, parentFlowKey, nodeId, rightsScope}; a missing key matches all. */
	void resetFlowPermission(String paramJson);

	void copyPermissionByFlowKey(BpmFormPermissionVo vo);
}
