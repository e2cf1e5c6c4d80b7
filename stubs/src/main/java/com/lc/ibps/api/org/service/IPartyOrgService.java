// Stands in for the platform's api module (com.lc.ibps.api.org.service): organisations.
package com.lc.ibps.api.org.service;

import java.util.List;

import com.lc.ibps.api.base.model.PartyEntity;

public interface IPartyOrgService {

	/** The orgs to which the user has this relation. */
	List<PartyEntity> findByUserIdRelation(String userId, String relationKey);
}
