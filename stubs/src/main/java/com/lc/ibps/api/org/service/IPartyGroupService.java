// Stands in for the platform's api module (com.lc.ibps.api.org.service): user groups.
package com.lc.ibps.api.org.service;

public interface IPartyGroupService {

	/** The group with its members as JSON, or null. */
	String loadCascade(String groupId);

	/** The groups of the user as a JSON array. */
	String findByUserIdJson(String userId);
}
