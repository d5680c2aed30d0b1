/*
 * Answers No to deleting a custom category: only the confirmation closes.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * No, keep the custom category.
 */
class NoClickListener implements DialogInterface.OnClickListener {

	final CustomCategoryPreference activity;

	NoClickListener(CustomCategoryPreference activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The id is read from deleteDialogId at the time No is pressed.
		activity.dismissDialog(activity.deleteDialogId);
	}
}
