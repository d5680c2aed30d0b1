package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Opens the clicked saved search; the screen maps a filtered row to its entry.
 */
class ResultItemClickListener implements AdapterView.OnItemClickListener {
	final FindMySearchActivity activity;
	final ArrayList entries;

	ResultItemClickListener(FindMySearchActivity activity, ArrayList entries) {
		this.activity = activity;
		this.entries = entries;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openLocationResult(entries, position);
	}
}
