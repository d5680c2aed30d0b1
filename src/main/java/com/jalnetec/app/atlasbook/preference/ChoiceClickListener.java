package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * A choice in the list preference's dialog is taken at once: the dialog closes, and closing
 * stores it.
 */
class ChoiceClickListener implements DialogInterface.OnClickListener {

	final CustomListPreference preference;

	ChoiceClickListener(CustomListPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		preference.selectedIndex = which;
		dialog.dismiss();
	}
}
