package com.jalnetec.app.atlasbook.search;

import android.widget.BaseAdapter;

import com.jalnetec.app.atlasbook.commonui.ArrayUpdateListener;

/**
 * Shows the saved searches that match the typed text. order maps each shown row to its entry.
 */
class HistoryItemClickListener implements ArrayUpdateListener {
	final FindMySearchActivity activity;

	HistoryItemClickListener(FindMySearchActivity activity) {
		this.activity = activity;
	}

	public void update(BaseAdapter adapter, Integer[] order) {
		activity.resultOrder = order;
		activity.resultList.setAdapter(adapter);
	}
}
