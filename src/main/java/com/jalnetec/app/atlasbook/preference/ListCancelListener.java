package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Cancel in the list preference's dialog closes it without storing a choice.
 */
class ListCancelListener implements DialogInterface.OnClickListener {

	final CustomListPreference preference;

	ListCancelListener(CustomListPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		preference.selectedIndex = -1;
		dialog.dismiss();
	}
}
