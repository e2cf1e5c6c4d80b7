// Stands in for the platform's base core module (com.lc.ibps.base.core.util.string): string checks.
package com.lc.ibps.base.core.util.string;

public class StringValidator {

	/** True for null, "" or "0". */
	public static boolean isZeroEmpty(String s) {
		return s == null || s.isEmpty() || "0".equals(s);
	}
}
