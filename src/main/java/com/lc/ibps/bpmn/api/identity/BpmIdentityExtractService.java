package com.lc.ibps.bpmn.api.identity;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

import java.util.List;

/**
 * 将流程身份（用户、组）展开为用户。
 */
public interface BpmIdentityExtractService {

	/**
	 * Expands a list of identities, users or groups, into the users behind them.
	 */
	List<User> extractUser(List<BpmIdentity> identities);
}
