package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * Remembers the selected row, which is selected again when the screen resumes.
 */
class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final FindMySearchActivity activity;

	ItemSelectedListener(FindMySearchActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.lastRequestCode = position;
	}

	public void onNothingSelected(AdapterView<?> parent) {
		activity.lastRequestCode = -1;
	}
}
