package com.jalnetec.app.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's logging. Every message goes to the platform log under a tag taken from its first
 * argument: a String is the tag itself, a Class gives its simple name and any other object the
 * simple name of its class. The static shortcuts here and the nested Logger write the same way.
 */
public class LogHelper {

	private LogHelper() {
	}

	public static void debug(Object owner, String message) {
		Logger.debug(owner, message);
	}

	public static void info(Object owner, String message) {
		Logger.info(owner, message);
	}

	public static void error(Object owner, String message) {
		Logger.error(owner, message);
	}

	public static void error(Object owner, String message, Throwable t) {
		Logger.error(owner, message, t);
	}

	public static void log(Object owner, String message) {
		Logger.log(owner, message);
	}

	public static void logException(Throwable t) {
		Logger.logException(t);
	}

	/**
	 * The static logger. Besides the level names it keeps the short and older names that parts
	 * of the app still call: d, i, e, b (warn), c (debug), log, trace and the like.
	 */
	public static class Logger {

		private Logger() {
		}

		static String tagOf(Object owner) {
			if (owner == null) {
				return "AtlasBook";
			}
			if (owner instanceof String) {
				return (String) owner;
			}
			if (owner instanceof Class) {
				return ((Class<?>) owner).getSimpleName();
			}
			return owner.getClass().getSimpleName();
		}

		static void print(int level, Object owner, String message, Throwable t) {
			if (owner instanceof Throwable && t == null) {
				t = (Throwable) owner;
			}
			String text = String.valueOf(message);
			if (t != null) {
				text = text + '\n' + Log.getStackTraceString(t);
			}
			Log.println(level, tagOf(owner), text);
		}

		public static void verbose(Object owner, String message) {
			print(Log.VERBOSE, owner, message, null);
		}

		public static void debug(Object owner, String message) {
			print(Log.DEBUG, owner, message, null);
		}

		public static void info(Object owner, String message) {
			print(Log.INFO, owner, message, null);
		}

		public static void warn(Object owner, String message) {
			print(Log.WARN, owner, message, null);
		}

		public static void warn(Object owner, String message, Throwable t) {
			print(Log.WARN, owner, message, t);
		}

		public static void error(Object owner, String message) {
			print(Log.ERROR, owner, message, null);
		}

		public static void error(Object owner, String message, Throwable t) {
			print(Log.ERROR, owner, message, t);
		}

		public static void error(Throwable t) {
			logException(t);
		}

		/**
		 * Logs an exception with its stack trace under the exception's class name.
		 */
		public static void logException(Throwable t) {
			print(Log.ERROR, t == null ? null : t.getClass(), t == null ? null : t.getMessage(), t);
		}

		/**
		 * level is one of the android.util.Log levels.
		 */
		public static void log(int level, Object owner, String message) {
			print(level, owner, message, null);
		}

		/**
		 * A debug message filed under a category, such as "GPS".
		 */
		public static void log(Object owner, String category, String message) {
			debug(owner, category + ": " + message);
		}

		public static void logCategory(Object owner, String category, String message) {
			log(owner, category, message);
		}

		public static void log(Object owner, String message) {
			debug(owner, message);
		}

		public static void log(Throwable t) {
			logException(t);
		}

		public static void d(Object owner, String message) {
			debug(owner, message);
		}

		public static void i(Object owner, String message) {
			info(owner, message);
		}

		public static void e(Object owner, String message) {
			error(owner, message);
		}

		public static void e(Object owner, String message, Throwable t) {
			error(owner, message, t);
		}

		public static void b(Object owner, String message) {
			warn(owner, message);
		}

		public static void c(Object owner, String message) {
			debug(owner, message);
		}

		public static void trace(Object owner, String message) {
			verbose(owner, message);
		}

		public static void trace(Throwable t) {
			logException(t);
		}

		public static void debugTrace(Object owner, String message) {
			debug(owner, message);
		}

		public static void warning(Object owner, String message) {
			warn(owner, message);
		}

		public static void logDebug(Object owner, String message) {
			debug(owner, message);
		}

		public static void logInfo(Object owner, String message) {
			info(owner, message);
		}

		public static void logMessage(Object owner, String message) {
			info(owner, message);
		}

		public static void logError(Object owner, String message) {
			error(owner, message);
		}

		public static void errorWithCause(Object owner, String message, Throwable t) {
			error(owner, message, t);
		}

		public static void printException(Throwable t) {
			logException(t);
		}

		public static void printStackTrace(Throwable t) {
			logException(t);
		}
	}

	/**
	 * The usage log kept for QA. Events are recorded only after start(), and report() hands the
	 * recorded events to the log together with the reported data, then starts afresh.
	 */
	public static class Analytics {

		static final int MAX_EVENTS = 500;

		private static final List<String> events = new ArrayList<String>();
		private static boolean started;

		private Analytics() {
		}

		public static synchronized void start() {
			started = true;
		}

		/**
		 * Keeps the newest MAX_EVENTS events; older ones are dropped first.
		 */
		public static synchronized void logEvent(String event) {
			if (!started) {
				return;
			}
			if (events.size() >= MAX_EVENTS) {
				events.remove(0);
			}
			events.add(System.currentTimeMillis() + " " + event);
			Logger.info("Analytics", event);
		}

		public static synchronized void report(Object owner, Object data) {
			StringBuilder text = new StringBuilder("report: ").append(data);
			for (String event : events) {
				text.append('\n').append(event);
			}
			Logger.info(owner, text.toString());
			events.clear();
		}
	}
}
