// Stands in for the platform's api module (com.lc.ibps.api.org.service): parties (a user is an employee party).
package com.lc.ibps.api.org.service;

import com.lc.ibps.api.base.model.PartyEntity;

public interface IPartyEntityService {

	/** The party as JSON ({id, name, alias, identityType}), or null. */
	String getByIdJson(String id);

	/** The party, or null. */
	PartyEntity getById(String id);

	/** The parties the user of this account belongs to, as a JSON array. */
	String findByUserAccountJson(String account);
}
