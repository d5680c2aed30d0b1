package com.jalnetec.app.util;

/**
 * The last step of leaving the app: lets go of the audio focus and forgets the formatter's
 * cached patterns.
 */
public class CleanupUtil {

	private CleanupUtil() {
	}

	public static void cleanUp() {
		AddressFormatter.restoreAudioRoute();
		AddressFormatter.clearCache();
	}
}
