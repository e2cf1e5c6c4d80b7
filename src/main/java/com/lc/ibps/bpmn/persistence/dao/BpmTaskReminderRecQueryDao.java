package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderRecPo;

/**
 * <pre> 
 * 描述：任务催办记录 DAO接口
 * </pre>
 */
public interface BpmTaskReminderRecQueryDao extends IQueryDao<String, BpmTaskReminderRecPo> {

	/**
	 * 用户某任务某类型的催办次数
	 * @param taskId
	 * @param userId
	 * @param remindType
	 * @return
	 */
	Integer getAmountByUserTaskId(String taskId, String userId, Short remindType);

}
