// Stands in for the platform's cache component (com.lc.ibps.components.cache): the cache, in memory.
package com.lc.ibps.components.cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.springframework.stereotype.Component;

import com.lc.ibps.api.base.cache.ICache;

@Component("iCache")
public class MemoryCache<T> implements ICache<T> {

	private final ConcurrentMap<String, Entry<T>> entries = new ConcurrentHashMap<String, Entry<T>>();

	@Override
	public T getByKey(String key) {
		Entry<T> entry = entries.get(key);
		if (entry == null) {
			return null;
		}
		if (entry.expireAt > 0 && entry.expireAt <= System.currentTimeMillis()) {
			entries.remove(key, entry);
			return null;
		}
		return entry.value;
	}

	@Override
	public void add(String key, T value, int expire) {
		long expireAt = expire > 0 ? System.currentTimeMillis() + expire * 1000L : 0;
		entries.put(key, new Entry<T>(value, expireAt));
	}

	@Override
	public void delByKey(String key) {
		entries.remove(key);
	}

	private static class Entry<T> {
		private final T value;
		private final long expireAt;

		Entry(T value, long expireAt) {
			this.value = value;
			this.expireAt = expireAt;
		}
	}
}
