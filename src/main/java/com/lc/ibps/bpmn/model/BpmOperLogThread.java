/*
 * Runnable that inserts one operation log entry through the log DAO when run, so callers can hand
 * the write to another thread.
 */
package com.lc.ibps.bpmn.model;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.persistence.dao.BpmOperLogDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;

/**
 * 异步保存流程操作日志
 */
public class BpmOperLogThread implements Runnable {

	private BpmOperLogPo po;

	public BpmOperLogThread(BpmOperLogPo po) {
		this.po = po;
	}

	@Override
	public void run() {
		AppUtil.getBean(BpmOperLogDao.class).create(po);
	}
}
