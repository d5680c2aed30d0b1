package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Yes, delete the chosen custom category and its fileset.
 */
class YesClickListener implements DialogInterface.OnClickListener {

	final CustomCategoryPreference activity;

	YesClickListener(CustomCategoryPreference activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteCategory(activity.selectedCategory);
	}
}
