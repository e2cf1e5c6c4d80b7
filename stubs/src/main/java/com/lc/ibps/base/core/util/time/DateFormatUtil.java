// Stands in for the platform's base core module (com.lc.ibps.base.core.util.time): dates as text, one format.
package com.lc.ibps.base.core.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

	static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String getCurrentDate() {
		return formatDate(new Date());
	}

	/** The date as yyyy-MM-dd HH:mm:ss; null for null. */
	public static String formatDate(Date date) {
		return date == null ? null : new SimpleDateFormat(PATTERN).format(date);
	}
}
