// Stands in for the platform's api module (com.lc.ibps.api.base.cache): makes cache keys.
package com.lc.ibps.api.base.cache;

public interface ICacheKeyGenerator {

	CacheKey generate(String key);
}
