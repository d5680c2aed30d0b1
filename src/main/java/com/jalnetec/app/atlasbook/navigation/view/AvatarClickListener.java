package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;

/**
 * The position button of a look-ahead goes back to the navigator at the trip's position.
 */
class AvatarClickListener implements View.OnClickListener {
	final NavigatorScreenFooterView footer;

	AvatarClickListener(NavigatorScreenFooterView footer) {
		this.footer = footer;
	}

	@Override
	public void onClick(View v) {
		((AbsNavActivity) footer.activity).getNavController().showNavigatorForMode();
	}
}
