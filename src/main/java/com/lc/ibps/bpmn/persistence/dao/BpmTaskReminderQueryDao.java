package com.lc.ibps.bpmn.persistence.dao;

import java.util.List;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;

/**
 * <pre> 
 * 描述：任务催办设置 DAO接口
 * </pre>
 */
public interface BpmTaskReminderQueryDao extends IQueryDao<String, BpmTaskReminderPo> {

	/**
	 * 流程定义的催办设置
	 * @param procDefId
	 * @return
	 */
	List<BpmTaskReminderPo> findByDefId(String procDefId);

}
