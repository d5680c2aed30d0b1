/*
 * Cancelling TileMapFeatureActivity's location-required dialog sets the activity's pendingAction
 * to null, which is the same result as pressing No.
 */
package com.jalnetec.app.atlasbook.map;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
	final TileMapFeatureActivity activity;

	CancelDialogListener(TileMapFeatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.pendingAction = null;			    				
	}


}
