/*
 * Prototype-scoped domain object for task hand-over records. assign writes one running hand-over
 * row per agent for a task.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;

import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 任务转办领域对象
 */
@Scope(value = "prototype")
@Transactional
public class BpmTaskChange extends AbstractDomain<String, BpmTaskChangePo> {

	@Override
	protected void init() {
		setDao(AppUtil.getBean(BpmTaskChangeDao.class));
	}

	/**
	 * 代理：被代理人（键）的任务交给各代理人，记为进行中的转办。
	 */
	public void assign(BpmDelegateTask task, Map<String, List<BpmIdentity>> agentMap) {
		// Writes one row for each agent of each key, so the row count is the sum of the list
		// sizes. For example, {"u1": [a, b], "u2": [c]} creates three rows.
		for (Map.Entry<String, List<BpmIdentity>> entry : agentMap.entrySet()) {
			for (BpmIdentity agent : entry.getValue()) {
				BpmTaskChangePo po = new BpmTaskChangePo();
				po.setTaskId(task.getId());
				po.setProcInstId(task.getVariableString("instanceId_"));
				// Every row starts with status "running".
				po.setStatus("running");
				// The owner is the map key. Duplicate agents under one key produce duplicate rows.
				po.setOwnerId(entry.getKey());
				po.setExecutorId(agent.getId());
				getDao().create(po);
			}
		}
	}
}
