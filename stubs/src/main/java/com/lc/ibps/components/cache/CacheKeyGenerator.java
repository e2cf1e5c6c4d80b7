// Stands in for the platform's cache component (com.lc.ibps.components.cache): makes namespaced cache keys.
package com.lc.ibps.components.cache;

import org.springframework.stereotype.Component;

import com.lc.ibps.api.base.cache.CacheKey;
import com.lc.ibps.api.base.cache.ICacheKeyGenerator;

@Component
public class CacheKeyGenerator implements ICacheKeyGenerator {

	private static final String NAMESPACE = "ibps:";

	@Override
	public CacheKey generate(String key) {
		return new CacheKey(NAMESPACE + key);
	}
}
