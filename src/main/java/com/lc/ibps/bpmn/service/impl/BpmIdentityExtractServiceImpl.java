/*
 * Turns a list of process identities into users, with no user listed twice. Employees are looked
 * up directly; any other identity is expanded through the party user service's JSON member list.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.bpmn.api.identity.BpmIdentityExtractService;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 流程身份展开为用户：用户（employee）本人，组织等（party）为其组织类型下的成员；每个用户一次。
 */
@Service
public class BpmIdentityExtractServiceImpl implements BpmIdentityExtractService {

	@Resource
	private IPartyUserService partyUserService;

	@Override
	public List<User> extractUser(List<BpmIdentity> identities) {
		// Keying by user ID removes duplicates and keeps first-seen order. For example, identities
		// [employee u1, group with u2 and u1] give [u1, u2].
		Map<String, User> users = new LinkedHashMap<String, User>();
		for (BpmIdentity identity : identities) {
			if ("employee".equals(identity.getType())) {
				User user = partyUserService.getById(identity.getId());
				// An employee ID with no user behind it is skipped.
				if (user != null) {
					users.put(user.getUserId(), user);
				}
				continue;
			}
			// Every type other than exactly employee, including null, is expanded here using the
			// identity's group type.
			for (User user : DefaultPartyUserPo.fromJsonArrayString2(partyUserService.findByPartyJson(identity.getId(), identity.getGroupType()))) {
				users.put(user.getUserId(), user);
			}
		}
		return new ArrayList<User>(users.values());
	}
}
