/*
 * Process-wide singleton that runs MemoryCheckTask every second on a one-thread scheduler. The
 * task reads dumpCount and the executor directly and calls showToast. Nothing is checked until
 * start is called. stop or reset shuts down the executor and clears the singleton, so a later
 * getInstance builds a fresh monitor.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;
import android.content.Context;

import com.jalnetec.app.util.LogHelper.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MemoryMonitor {
	private static MemoryMonitor instance = null;

	/**
	 * Shared with MemoryCheckTask, which shuts it down after five dumps.
	 */
	final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
	private boolean running = false;
	int dumpCount = 0;
	private static final int MAX_HEAP_DUMPS = 5;
	private Runnable checkTask = null;

	private MemoryMonitor ()  {
		checkTask = new MemoryCheckTask(this);
	}

	public static synchronized MemoryMonitor getInstance() {
		if (instance == null) {
			instance = new MemoryMonitor();
		}
		return instance;
	}

	/**
	 * Shows a toast only when the context is an Activity, posting it to that Activity's UI thread.
	 * Any other context drops the message.
	 */
	final void showToast(Context context, String message) {
		if (context instanceof Activity) {
			((Activity) context)
					.runOnUiThread(new ToastRunnable(this, context, message));
		}
	}

	/**
	 * Stops the current instance, if there is one, so its executor thread ends before the
	 * reference is dropped.
	 */
	public static void reset() {
		if (instance != null) {
			instance.stop();
		}
		instance = null;
	}

	public void start() {
		if (!this.running) {
			if (this.checkTask == null) {
				Logger.error("MemoryMonitorManager", "Task is null");
				return;
			}
			// The first check runs at once and then every second. Further start calls are ignored
			// while running.
			this.executor.scheduleAtFixedRate(this.checkTask, 0, 1,
					TimeUnit.SECONDS);
			this.running = true;
		}
	}

	public void stop() {
		if (running) {
			// After shutdownNow this executor rejects new tasks, so the instance is dropped and the
			// next getInstance builds one that can schedule again.
			executor.shutdownNow();
			dumpCount = 0;
			running = false;
			if (instance == this) {
				instance = null;
			}
		}
	}
}
