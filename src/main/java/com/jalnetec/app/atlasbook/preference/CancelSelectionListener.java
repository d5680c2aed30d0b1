/*
 * Button listener for the city list's question about cities left unselected.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * No, stay and select cities.
 */
class CancelSelectionListener implements DialogInterface.OnClickListener {

	final CityListActivity activity;

	CancelSelectionListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only this dialog closes, and the city list stays open for more selection.
		activity.dismissDialog(CityListActivity.DIALOG_UNSELECTED_CITIES);
	}
}
