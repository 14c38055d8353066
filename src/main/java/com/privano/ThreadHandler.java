/*
 * Sends Runnables to the main looper, at once or after a delay, or to one shared daemon thread
 * that runs them one at a time in the order they were submitted.
 */
package com.privano;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread, now or after a delay, or on one background thread in order.
 */
public class ThreadHandler {

	private static final ExecutorService WORK = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "ThreadHandler");
		// Daemon, so the worker thread does not keep the JVM alive.
		thread.setDaemon(true);
		return thread;
	});

	public static void postUiThread(Runnable runnable) {
		postUiThread(runnable, 0);
	}

	public static void postUiThread(Runnable runnable, long delayMillis) {
		// Each call makes its own Handler on the main looper, so this can be called from any
		// thread, including one without a looper.
		new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
	}

	public static void postWorkThread(Runnable runnable) {
		WORK.execute(runnable);
	}
}
