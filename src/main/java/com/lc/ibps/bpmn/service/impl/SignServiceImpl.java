/*
 * Works out which sign-task privilege modes the current user holds. Each privilege item's user
 * JSON is turned into identities, which the identity extract service expands into users. The
 * item's mode is added when the current user is among those users. Modes are collected without
 * duplicates, in the order they are first found. candidateUserIds, variables and bdo are not read.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.bo.model.IDataObject;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.bpmn.api.constant.PrivilegeMode;
import com.lc.ibps.bpmn.api.identity.BpmIdentityExtractService;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.api.service.SignService;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 会签特权：特权项人员（JSON [{id, name, type[, groupType]}]）含当前用户时，用户拥有该项的特权模式
 */
@Service
public class SignServiceImpl implements SignService {

	@Resource
	private BpmIdentityExtractService bpmIdentityExtractService;

	@Override
	public List<PrivilegeMode> getPrivilege(String curUserId, List<String> candidateUserIds, SignNodeDefine node, Map<String, Object> variables, IDataObject bdo) {
		List<PrivilegeMode> modes = new ArrayList<PrivilegeMode>();
		for (PrivilegeItem item : node.getPrivilegeList()) {
			List<BpmIdentity> identities = new ArrayList<BpmIdentity>();
			// id, name, type and groupType are cast to String, so a non-string value in any of
			// them throws ClassCastException.
			for (Map<?, ?> user : JacksonUtil.getDTOList(item.getUsers(), Map.class)) {
				DefaultBpmIdentity identity = new DefaultBpmIdentity((String) user.get("id"), (String) user.get("name"), (String) user.get("type"));
				identity.setGroupType((String) user.get("groupType"));
				identities.add(identity);
			}
			for (User user : bpmIdentityExtractService.extractUser(identities)) {
				// Searches all modes for the one whose key equals the item's mode string. An item
				// whose mode string matches no key adds nothing.
				for (PrivilegeMode mode : PrivilegeMode.values()) {
					// curUserId must not be null once any user is found. The contains test stops
					// an item from adding a mode that is already present.
					if (curUserId.equals(user.getUserId()) && mode.getKey().equals(item.getPrivilegeMode()) && !modes.contains(mode)) {
						modes.add(mode);
					}
				}
			}
		}
		return modes;
	}
}
