/*
 * Holds the private preferences file name and the key under which asset providers are stored.
 */
package com.jalnetec.pal.android.gps;

public final class Constant {

	public static final class Preferences {
		public static final String gps = "gps_preferences";
		public static final String gps_asset_providers = "nav_avoid";
	}

}
