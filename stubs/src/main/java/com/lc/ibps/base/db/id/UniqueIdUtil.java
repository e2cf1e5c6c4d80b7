// Stands in for the platform's base db module (com.lc.ibps.base.db.id): new unique ids.
package com.lc.ibps.base.db.id;

import java.util.concurrent.atomic.AtomicLong;

public class UniqueIdUtil {

	private static final AtomicLong LAST = new AtomicLong();

	/** A numeric id: the time in microseconds, moved on by one where two calls meet. */
	public static String getId() {
		long now = System.currentTimeMillis() * 1000;
		while (true) {
			long last = LAST.get();
			long next = Math.max(now, last + 1);
			if (LAST.compareAndSet(last, next)) {
				return String.valueOf(next);
			}
		}
	}
}
