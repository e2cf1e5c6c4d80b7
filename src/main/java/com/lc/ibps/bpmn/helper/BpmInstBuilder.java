/*
 * Fills each process instance's current-node text with the distinct names of its tasks' nodes, and
 * caches each built instance by id so later calls reuse it.
 */
package com.lc.ibps.bpmn.helper;

import com.lc.ibps.api.base.cache.CacheKey;
import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.api.base.cache.ICacheKeyGenerator;
import com.lc.ibps.api.form.sql.util.BeanUtils;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.components.cache.CacheUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BpmInstBuilder {
	/**
	 * On a cache miss under "build:" plus the instance id, the instance is built and stored. On a
	 * hit, the cached object takes its place. The caller's list is then refilled in the same
	 * order.
	 */
	public static void build(List<BpmInstPo> insts) {
		if(BeanUtils.isEmpty(insts)) {
			return;
		}
		
		ICache cache = AppUtil.getBean(ICache.class);
		ICacheKeyGenerator cacheKeyGenerator = AppUtil.getBean(ICacheKeyGenerator.class);
		List<BpmInstPo> list = new ArrayList<>();
		for(BpmInstPo inst:insts) {
			CacheKey key = cacheKeyGenerator.generate("build:" + inst.getId());
			BpmInstPo po = null;
			if(BeanUtils.isEmpty(po = (BpmInstPo) cache.getByKey(key.getDefKey()))) {
				build(inst);
				cache.add(key.getDefKey(), inst, CacheUtil.getExpire());
			} else {
				inst = po;
			}
			
			list.add(inst);
		}
		
		insts.clear();
		insts.addAll(list);
	}

	/**
	 * Task names are deduplicated by node id, keeping the first name seen. For example, tasks (A,
	 * "Approve"), (A, "Approve"), (B, "Review") give "Approve,Review". With no tasks, curNode is
	 * left untouched.
	 */
	public static void build(BpmInstPo inst) {
		if(BeanUtils.isEmpty(inst)) {
			return;
		}
		
		String instId = inst.getId();
		BpmTaskRepository taskRepository = AppUtil.getBean(BpmTaskRepository.class);
		List<BpmTaskPo> tasks = taskRepository.findByInstId(instId);
		if(BeanUtils.isEmpty(tasks)) {
			return;
		}
		
		StringBuilder builder = new StringBuilder();
		Set<String> set = new HashSet<>();
		
		for(BpmTaskPo task:tasks) {
			if(set.contains(task.getNodeId())) {
				continue;
			}
			
			set.add(task.getNodeId());
			builder.append(task.getName()).append(",");
		}
		
		// At least one name was appended, so this removes the one trailing comma.
		builder.setLength(builder.length() - 1);
		
		inst.setCurNode(builder.toString());
	}
}
