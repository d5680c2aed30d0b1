/*
 * The Yes button of TileMapFeatureActivity's location-required dialog opens the system location
 * settings. Request code 5000 brings the result back to the activity's onActivityResult, which
 * passes it to the map controller.
 */
package com.jalnetec.app.atlasbook.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {
	final TileMapFeatureActivity activity;

	LocationSettingsClickListener(TileMapFeatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 5000);
	}
}
