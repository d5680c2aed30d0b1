package com.jalnetec.pal.android.util;

import android.util.Log;

/**
 * Log helper of the platform layer. The tag is a string or, for an object, its class's simple
 * name (the full name for an anonymous class).
 */
public class Nimlog {

	private Nimlog() {
	}

	private static String tag(Object owner) {
		if (owner instanceof String) {
			return (String) owner;
		}
		if (owner == null) {
			return "Nimlog";
		}
		String name = owner.getClass().getSimpleName();
		return name.length() > 0 ? name : owner.getClass().getName();
	}

	public static void d(Object owner, String message) {
		Log.d(tag(owner), String.valueOf(message));
	}

	public static void i(Object owner, String message) {
		Log.i(tag(owner), String.valueOf(message));
	}

	public static void e(Object owner, String message) {
		Log.e(tag(owner), String.valueOf(message));
	}

	public static void e(Object owner, String message, Throwable t) {
		Log.e(tag(owner), String.valueOf(message), t);
	}

	public static void printStackTrace(Throwable t) {
		Log.e("Nimlog", Log.getStackTraceString(t));
	}
}
