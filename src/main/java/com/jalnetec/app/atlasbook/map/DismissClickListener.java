/*
 * This is the No button of TileMapFeatureActivity's location-required dialog; it sets the
 * activity's pendingAction to null, just as cancelling the dialog does.
 */
package com.jalnetec.app.atlasbook.map;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final TileMapFeatureActivity activity;

	DismissClickListener(TileMapFeatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.pendingAction = null;			    				
	}
}
