// Stands in for the platform's api module (com.lc.ibps.api.base.query): a comparison of a query filter.
package com.lc.ibps.api.base.query;

public enum QueryOP {
	EQUAL("="), NOT_EQUAL("<>"), LIKE("LIKE"), GREAT(">"), LESS("<");

	private final String op;

	QueryOP(String op) {
		this.op = op;
	}

	public String op() {
		return op;
	}
}
