/*
 * Dialog button handler for the RAC screen's home confirmation; the button it is attached to
 * leaves through AppNavigator.exitNavigationOrHome.
 */
package com.jalnetec.app.atlasbook.rac;

import android.content.DialogInterface;

import com.jalnetec.app.util.AppNavigator;

class HomeMenuClickListener implements DialogInterface.OnClickListener {
	final RACActivity activity;
	
	HomeMenuClickListener(RACActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppNavigator.exitNavigationOrHome(activity);
	}
}
