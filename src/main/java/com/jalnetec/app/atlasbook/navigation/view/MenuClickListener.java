/*
 * Handles a tap on the footer's menu button by opening the activity's options menu, which each
 * screen fills through its populateMenu.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

/**
 * The menu button opens the options menu.
 */
class MenuClickListener implements View.OnClickListener {
	final NavigatorScreenFooterView footer;

	MenuClickListener(NavigatorScreenFooterView footer) {
		this.footer = footer;
	}

	@Override
	public void onClick(View v) {
		footer.activity.openOptionsMenu();
	}
}
