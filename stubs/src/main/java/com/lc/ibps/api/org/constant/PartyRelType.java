// Stands in for the platform's api module (com.lc.ibps.api.org.constant): a relation of a user to a party.
package com.lc.ibps.api.org.constant;

public enum PartyRelType {
	ORG_MANAGER("orgManager");

	private final String key;

	PartyRelType(String key) {
		this.key = key;
	}

	public String key() {
		return key;
	}
}
