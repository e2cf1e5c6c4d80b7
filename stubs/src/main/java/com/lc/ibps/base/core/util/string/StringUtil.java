// Stands in for the platform's base core module (com.lc.ibps.base.core.util.string): string helpers.
package com.lc.ibps.base.core.util.string;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	/** Splits on the literal separator, leaving out empty parts; null or "" gives an empty array. */
	public static String[] split(String s, String separator) {
		if (isEmpty(s)) {
			return new String[0];
		}
		if (isEmpty(separator)) {
			return new String[] { s };
		}
		List<String> parts = new ArrayList<String>();
		int start = 0;
		int at;
		while ((at = s.indexOf(separator, start)) >= 0) {
			if (at > start) {
				parts.add(s.substring(start, at));
			}
			start = at + separator.length();
		}
		if (start < s.length()) {
			parts.add(s.substring(start));
		}
		return parts.toArray(new String[parts.size()]);
	}

	/** The part after the last separator; "" when there is none. */
	public static String substringAfterLast(String s, String separator) {
		if (isEmpty(s)) {
			return s;
		}
		if (isEmpty(separator)) {
			return "";
		}
		int at = s.lastIndexOf(separator);
		if (at < 0 || at == s.length() - separator.length()) {
			return "";
		}
		return s.substring(at + separator.length());
	}
}
