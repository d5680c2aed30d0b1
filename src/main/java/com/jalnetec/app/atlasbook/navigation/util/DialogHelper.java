package com.jalnetec.app.atlasbook.navigation.util;

import android.app.Activity;

import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.data.Place;

/**
 * Dialogs the navigation screens open about a place.
 */
public final class DialogHelper {
	private DialogHelper() {
	}

	/**
	 * The details of the route's destination; fromMap and editable are the place screen's flags
	 * for where it was opened from.
	 */
	public static void showRouteDialog(Activity activity, Place destination, boolean fromMap, boolean editable) {
		if (destination != null) {
			AppNavigator.openPlaceDetail(activity, destination);
		}
	}
}
