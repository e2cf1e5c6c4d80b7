/*
 * Forwards a request to raise the use count of an approval opinion to the injected
 * BpmCommonStatment domain object, passing the opinion, user and action unchanged.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.bpmn.domain.BpmCommonStatment;
import com.lc.ibps.bpmn.service.BpmCommonStatmentService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class BpmCommonStatmentServiceImpl implements BpmCommonStatmentService {
	@Resource
	private BpmCommonStatment bpmCommonStatment;

	@Override
	public void updataTimes(String opinion, String curUser, String actionName) {
		bpmCommonStatment.updataTimes(opinion, curUser, actionName);
	}
}
