package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * The share traffic settings dialog going away closes the window-less screen, unless another
 * dialog follows it. Back on the city list's empty-selection question keeps the list open.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

	final CityListActivity cityList;

	final ShareTrafficSetting shareTraffic;

	DialogDismissListener(CityListActivity activity) {
		this.cityList = activity;
		this.shareTraffic = null;
	}

	DialogDismissListener(ShareTrafficSetting activity) {
		this.cityList = null;
		this.shareTraffic = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (shareTraffic != null && !shareTraffic.dialogShown) {
			shareTraffic.finish();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The city list stays open for the user to select cities.
	}
}
