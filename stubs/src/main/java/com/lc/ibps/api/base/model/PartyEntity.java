// Stands in for the platform's api module (com.lc.ibps.api.base.model): a party (org, position, role, employee...).
package com.lc.ibps.api.base.model;

public interface PartyEntity {

	String getId();

	String getAlias();

	/** The party type: employee, org, position, role. */
	String getIdentityType();
}
