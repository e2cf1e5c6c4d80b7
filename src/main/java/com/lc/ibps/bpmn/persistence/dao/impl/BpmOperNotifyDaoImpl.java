/*
 * Stores an operation notification and then its receivers through the injected
 * BpmOperNotifyRecerDao, tying each receiver to the new notification's id.
 */
package com.lc.ibps.bpmn.persistence.dao.impl;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmOperNotifyDao;
import com.lc.ibps.bpmn.persistence.dao.BpmOperNotifyRecerDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperNotifyPo;
import com.lc.ibps.bpmn.persistence.entity.BpmOperNotifyRecerPo;

/**
 * <pre>
 * 描述：流程操作通知 DAO实现
 * </pre>
 */
@Repository
public class BpmOperNotifyDaoImpl extends MyBatisDao<String, BpmOperNotifyPo> implements BpmOperNotifyDao {

	@Resource
	private BpmOperNotifyRecerDao bpmOperNotifyRecerDao;

	/** Writes the notification and its receivers. */
	@Override
	public void create(BpmOperNotifyPo entity) {
		super.create(entity);
		// An empty receiver list per BeanUtils.isEmpty ends the call once the notification row is
		// written.
		if (BeanUtils.isEmpty(entity.getBpmOperNotifyRecerPoList())) {
			return;
		}
		for (BpmOperNotifyRecerPo recer : entity.getBpmOperNotifyRecerPoList()) {
			// Any notifyId the caller set is overwritten, and entity.getId() is read only after
			// super.create has run.
			recer.setNotifyId(entity.getId());
			bpmOperNotifyRecerDao.create(recer);
		}
	}
}
