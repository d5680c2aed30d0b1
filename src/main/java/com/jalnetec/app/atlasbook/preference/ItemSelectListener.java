package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Ticks on the share traffic settings: item 0 shares traffic, item 1 Wi-Fi data. They are applied
 * when the dialog is left.
 */
class ItemSelectListener implements DialogInterface.OnMultiChoiceClickListener {

	final ShareTrafficSetting activity;

	ItemSelectListener(ShareTrafficSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (which == 0) {
			activity.choiceNone = isChecked;
		} else if (which == 1) {
			activity.choiceAllowed = isChecked;
		}
	}
}
