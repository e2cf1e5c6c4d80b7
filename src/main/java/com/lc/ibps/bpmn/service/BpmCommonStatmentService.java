package com.lc.ibps.bpmn.service;

/**
 * 常用语服务
 */
public interface BpmCommonStatmentService {

	/**
	 * 增加用户使用该审批意见的次数
	 */
	void updataTimes(String opinion, String curUser, String actionName);
}
