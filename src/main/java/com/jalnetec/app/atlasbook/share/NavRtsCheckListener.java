package com.jalnetec.app.atlasbook.share;

import android.widget.CompoundButton;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * The route type selector box of a place page: its state is kept for the current message in the
 * route session and goes with Go.
 */
class NavRtsCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MsgDetailActivity activity;

	NavRtsCheckListener(MsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.navRtsEnabled = isChecked;
		AppContext.of(activity).getRouteSessionCache().getEntry(activity.routeOptionKey)
				.putFlag(activity.position, Boolean.valueOf(isChecked));
	}
}
