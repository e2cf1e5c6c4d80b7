// Stands in for the platform's base core module (com.lc.ibps.base.core.util): runs work on its own thread.
package com.lc.ibps.base.core.util;

public class ThreadUtil {

	/** Starts the task on a new daemon thread of this priority (clamped to 1..10). */
	public static void execute(int priority, Runnable task) {
		Thread thread = new Thread(task, "ibps-task");
		thread.setDaemon(true);
		thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
		thread.start();
	}
}
