package com.jalnetec.app.util;

/**
 * What the device can give the app.
 */
public class DeviceUtils {

	private DeviceUtils() {
	}

	/**
	 * The heap the app may still take, in bytes.
	 */
	public static long getAvailableMemory() {
		Runtime runtime = Runtime.getRuntime();
		return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
	}
}
