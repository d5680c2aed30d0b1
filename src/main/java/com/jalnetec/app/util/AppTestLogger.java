package com.jalnetec.app.util;

import java.util.HashMap;

import com.jalnetec.app.util.LogHelper.Logger;

/**
 * Times the startup tasks for tests: markEnd logs how long the task took since its markStart.
 */
public class AppTestLogger {

	private static final HashMap<String, Long> starts = new HashMap<String, Long>();

	private AppTestLogger() {
	}

	public static synchronized void markStart(String name) {
		starts.put(name, Long.valueOf(System.currentTimeMillis()));
		Logger.info("AppTest", "start " + name);
	}

	public static synchronized void markEnd(String name) {
		Long start = starts.remove(name);
		Logger.info("AppTest", "end " + name
				+ (start == null ? "" : " after " + (System.currentTimeMillis() - start.longValue()) + " ms"));
	}
}
