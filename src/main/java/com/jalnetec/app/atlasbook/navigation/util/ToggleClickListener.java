package com.jalnetec.app.atlasbook.navigation.util;

import android.view.View;

/**
 * A tap on a route option row toggles its choice.
 */
class ToggleClickListener implements View.OnClickListener {
	final RouteOptionMutiChoiceList list;
	final int position;

	ToggleClickListener(RouteOptionMutiChoiceList list, int position) {
		this.list = list;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		list.toggle(position);
	}
}
