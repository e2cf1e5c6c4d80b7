// Stands in for the platform's business-object module (com.lc.ibps.base.bo.constants): a data format (xml/json).
package com.lc.ibps.base.bo.constants;

public enum DataFormat {
	XML("xml"), JSON("json");

	private final String value;

	DataFormat(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
