/*
 * Prototype-scoped domain object for saved common phrases. It counts how often each user reuses a
 * phrase, creating the row on first use.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmCommonStatmentDao;
import com.lc.ibps.bpmn.persistence.entity.BpmCommonStatmentPo;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 常用语领域对象
 */
@Scope(value = "prototype")
@Transactional
public class BpmCommonStatment extends AbstractDomain<String, BpmCommonStatmentPo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmCommonStatmentDao.class));
	}

	/**
	 * 用户的常用语使用次数加一，没有时新建。
	 */
	public void updataTimes(String opinion, String userId, String key) {
		// An empty opinion is neither counted nor stored.
		if (StringUtil.isEmpty(opinion)) {
			return;
		}
		// The update's return is taken as the number of rows changed. For example, a first use
		// changes 0 rows, so a row with times 1 is created, and a second use changes 1 row and
		// creates nothing.
		if (getDao().updateByKey("updataTimes", b().a("value", opinion).a("createBy", userId).p()) == 0) {
			BpmCommonStatmentPo po = new BpmCommonStatmentPo();
			po.setValue(opinion);
			po.setTimes(1);
			po.setCreateBy(userId);
			getDao().create(po);
		}
	}
}
