// Stands in for the platform's api module (com.lc.ibps.api.org.constant): a party type.
package com.lc.ibps.api.org.constant;

public enum PartyType {
	EMPLOYEE("employee"), ORG("org");

	private final String value;

	PartyType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
