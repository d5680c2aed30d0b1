package com.jalnetec.app.util;

import com.jalnetec.app.util.LogHelper.Analytics;
import com.jalnetec.nb.analytics.AnalyticsManager;
import com.jalnetec.nb.data.POI;

/**
 * Reports what the user does with sponsored listings (POIs with enhanced data) to the SDK's
 * analytics, and remembers the last one looked at: a route started from it carries it as its
 * destination POI. Other app events go to the usage log by number.
 */
public class NotificationUtil {

	/** POI event kinds. */
	public static final byte EVENT_IMPRESSION = 1;
	public static final byte EVENT_VIEW = 11;
	public static final byte EVENT_NOTIFICATION = 13;
	public static final byte EVENT_PICK = 14;

	private static POI currentPoi;
	private static byte screen;

	private NotificationUtil() {
	}

	/**
	 * A sponsored listing: one with enhanced data.
	 */
	public static boolean hasTracking(POI poi) {
		return poi != null && poi.getEnhancedData() != null;
	}

	public static boolean hasNotification(POI poi) {
		return hasTracking(poi) && getNotificationType(poi) != null;
	}

	/**
	 * The listing's call to action, such as "WEBURL" for a web link; null when it has none.
	 */
	public static String getNotificationType(POI poi) {
		if (!hasTracking(poi)) {
			return null;
		}
		return poi.getEnhancedData().getDataValue("site-url") != null ? "WEBURL" : null;
	}

	public static void logEvent(byte type, POI poi) {
		if (hasTracking(poi)) {
			AnalyticsManager.log(type, poi, true, screenName());
		}
	}

	private static void log(byte type, POI poi, String origin) {
		if (hasTracking(poi)) {
			AnalyticsManager.log(type, poi, true, origin);
		}
	}

	public static void trackImpression(String origin, POI poi) {
		log(EVENT_IMPRESSION, poi, origin);
	}

	/**
	 * The POI is looked at; it stays the current one until another is.
	 */
	public static synchronized void trackView(POI poi, String origin) {
		if (poi != null) {
			currentPoi = poi;
		}
		log(EVENT_VIEW, poi, origin);
	}

	public static void reportNotification(POI poi, String origin) {
		log(EVENT_NOTIFICATION, poi, origin);
	}

	public static void logPoiEvent(POI poi, String origin) {
		log(EVENT_PICK, poi, origin);
	}

	/**
	 * The sponsored POI looked at last, or null.
	 */
	public static synchronized POI getDestinationPoi() {
		return currentPoi;
	}

	/**
	 * The screen the next POI events come from (3 the map).
	 */
	public static synchronized void setScreen(byte screenId) {
		screen = screenId;
	}

	private static synchronized String screenName() {
		return screen == 3 ? "map" : "list";
	}

	public static void recordEvent(byte event) {
		Analytics.logEvent("event " + event);
	}

	public static void notifyEvent(byte event) {
		recordEvent(event);
	}

	public static void broadcast(byte event) {
		recordEvent(event);
	}
}
