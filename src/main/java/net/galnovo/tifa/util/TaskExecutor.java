/*
 * Lazily creates one shared cached thread pool on the first call, submits every runnable to it and
 * returns the resulting Future.
 */
package net.galnovo.tifa.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskExecutor {

	private static ExecutorService executor;

	public static Future<?> execute(Runnable runnable) {
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}

		return executor.submit(runnable);
	}
}
