/*
 * Domain object for countersign data that changes rows through DAO statements named by key,
 * addressed either by a batch plus a sequence index or by a list of instance IDs.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskSignDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 会签数据领域对象
 */
@Scope(value = "prototype")
@Transactional
public class BpmTaskSign extends AbstractDomain<String, BpmTaskSignPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmTaskSignDao.class));
	}

	/**
	 * 串行会签：把任务ID写到批次中序号为 index 的会签数据上。
	 */
	public void setSequentialTaskId(String batch, Integer index, String taskId) {
		// The first argument names the DAO statement; batch, index and taskId are the parameter
		// names that statement receives, so renaming one breaks the update.
		getDao().updateByKey("setSequentialTaskId", b().a("batch", batch).a("index", index).a("taskId", taskId).p());
	}

	/**
	 * 会签：批次中序号为 index 的执行人的投票结果。
	 */
	public void updSignResult(String batch, Integer index, String signResult) {
		// Same batch and index addressing as the sequential task update, carrying the vote result
		// instead of a task ID.
		getDao().updateByKey("updSignResult", b().a("batch", batch).a("index", index).a("signResult", signResult).p());
	}

	public void delByInst(List<String> instIds) {
		// A null or empty list returns early, so the bulk statement never runs with an empty
		// instIds collection.
		if (BeanUtils.isEmpty(instIds)) {
			return;
		}
		getDao().updateByKey("delByInst", b().a("instIds", instIds).p());
	}
}
