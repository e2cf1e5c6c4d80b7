// Stands in for the platform's api module (com.lc.ibps.api.base.cache): a cache.
package com.lc.ibps.api.base.cache;

public interface ICache<T> {

	/** The value, or null when absent or expired. */
	T getByKey(String key);

	/** Keeps the value for expire seconds (0 or less: no end). */
	void add(String key, T value, int expire);

	void delByKey(String key);
}
