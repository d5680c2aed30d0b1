/*
 * Feature callback that hides the lock icon in the row view given at construction, looking it up
 * by id each time apply runs.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.alvedor.SCHI535.R;

class LockIconHideTask extends FeatureHandler {
	final FindMainAdapter adapter;
	final View itemView;
	LockIconHideTask(FindMainAdapter listAdapter, View rowView) {
		super();
		adapter=listAdapter;
		itemView=rowView;
	}
	@Override
	public void apply() {
		itemView.findViewById(R.id.lock_icon).setVisibility(View.GONE);
	}
}
