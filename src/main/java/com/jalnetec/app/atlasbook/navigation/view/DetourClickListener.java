package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

/**
 * The detour screen's buttons: detour confirms the chosen traffic, or asks for a length of road
 * when nothing is chosen; cancel leaves the screen.
 */
class DetourClickListener implements View.OnClickListener {
	final DetourScreen screen;

	DetourClickListener(DetourScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		if (v == screen.detourButton) {
			screen.navActivity.showDialog(screen.hasSelection() ? 1014 : 1011);
		} else {
			screen.cancel();
		}
	}
}
