// Stands in for the platform's base core module (com.lc.ibps.base.core.util.time): date comparison.
package com.lc.ibps.base.core.util.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.string.StringUtil;

public class DateUtil {

	/** True when date a is before date b (both in DateFormatUtil's format); false when either is empty. */
	public static boolean compare(String a, String b) {
		if (StringUtil.isBlank(a) || StringUtil.isBlank(b)) {
			return false;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(DateFormatUtil.PATTERN);
			return format.parse(a).before(format.parse(b));
		} catch (ParseException e) {
			throw new BaseException(e);
		}
	}
}
