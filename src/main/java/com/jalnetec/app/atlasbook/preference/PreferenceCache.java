package com.jalnetec.app.atlasbook.preference;

/**
 * Drops the state the settings screens keep between visits, when the application's global state
 * is reset.
 */
public final class PreferenceCache {

	private PreferenceCache() {
	}

	public static void reset() {
		SpinnerFactory.reset();
	}
}
