package com.jalnetec.app.atlasbook.preference;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a custom category asks whether to delete it.
 */
class CategoryClickListener implements AdapterView.OnItemClickListener {

	final CustomCategoryPreference activity;

	CategoryClickListener(CustomCategoryPreference activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.selectedCategory = activity.categories[position];
		activity.showDialog(activity.deleteDialogId);
	}
}
