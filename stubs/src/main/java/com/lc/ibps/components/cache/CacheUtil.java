// Stands in for the platform's cache component (com.lc.ibps.components.cache): cache settings.
package com.lc.ibps.components.cache;

import com.lc.ibps.base.core.util.AppUtil;

public class CacheUtil {

	/** Seconds an entry is kept: property cache.expire, 3600 by default. */
	public static int getExpire() {
		return Integer.parseInt(AppUtil.getProperty("cache.expire", "3600").trim());
	}
}
