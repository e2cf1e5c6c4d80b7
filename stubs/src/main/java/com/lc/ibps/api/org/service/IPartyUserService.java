// Stands in for the platform's api module (com.lc.ibps.api.org.service): users.
package com.lc.ibps.api.org.service;

import com.lc.ibps.api.base.model.User;

public interface IPartyUserService {

	/** The user as JSON, or null. */
	String getByIdJson(String userId);

	/** The user of this id, or null. */
	User getById(String userId);

	/** The members of a party (of that type, when given) as a JSON array of users. */
	String findByPartyJson(String partyId, String partyType);

	/** The users with this relation to the party of that alias and type, as a JSON array. */
	String findByPartyRelationJson(String partyAlias, String partyType, String relationKey);
}
