// Stands in for the platform's form module (com.lc.ibps.api.form.sql.util): its empty check, the base one.
package com.lc.ibps.api.form.sql.util;

public class BeanUtils {

	public static boolean isEmpty(Object o) {
		return com.lc.ibps.base.core.util.BeanUtils.isEmpty(o);
	}
}
