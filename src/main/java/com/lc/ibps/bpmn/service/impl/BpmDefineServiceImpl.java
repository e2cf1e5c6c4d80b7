/*
 * Spring service that fetches a process definition by its key through the definition repository,
 * passing true as the second argument of the repository lookup.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.service.BpmDefineService;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class BpmDefineServiceImpl implements BpmDefineService {

	@Resource
	private BpmDefineRepository bpmDefineRepository;

	@Override
	public IBpmDefine getBpmDefinitionByDefKey(String defKey) {
		return bpmDefineRepository.getByDefKey(defKey, true);
	}
}
