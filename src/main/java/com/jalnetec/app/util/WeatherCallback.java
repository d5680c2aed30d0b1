package com.jalnetec.app.util;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.nb.data.Place;

/**
 * Runs once the weather feature is granted: asks for the weather at the place (command 8005).
 */
final class WeatherCallback extends FeatureHandler {
	final Activity activity;
	final Place place;

	WeatherCallback(Activity activity, Place place) {
		this.activity = activity;
		this.place = place;
	}

	@Override
	public void apply() {
		AppContext.from(activity).sendRequest(8005, new Object[] { place }, null);
	}
}
