package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;

import java.util.List;
import java.util.Map;

/**
 * <pre> 
 * 描述：任务转办 DAO接口
 * </pre>
 */
public interface BpmTaskChangeQueryDao extends IQueryDao<String, BpmTaskChangePo> {

	/**
	 * 任务某状态的转办人员，每项有 id（转办人）和 oid（原执行人）
	 * @param taskId
	 * @param status
	 * @return
	 */
	List<Map<String, Object>> findUserByTask(String taskId, String status);

}
