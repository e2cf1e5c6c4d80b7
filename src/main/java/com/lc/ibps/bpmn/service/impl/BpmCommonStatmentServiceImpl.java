package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.bpmn.service.BpmCommonStatmentService;
import org.springframework.stereotype.Service;

@Service
public class BpmCommonStatmentServiceImpl implements BpmCommonStatmentService {

	@Override
	public void updataTimes(String opinion, String curUser, String actionName) {
		throw new UnsupportedOperationException();
	}
}
