package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

/**
 * Back on the city list's background download notice closes the list. Back on the share traffic
 * settings applies the choices: sharing traffic that was not agreed to yet first shows the
 * server's terms.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

	final CityListActivity cityList;

	final ShareTrafficSetting shareTraffic;

	DialogCancelListener(CityListActivity activity) {
		this.cityList = activity;
		this.shareTraffic = null;
	}

	DialogCancelListener(ShareTrafficSetting activity) {
		this.cityList = null;
		this.shareTraffic = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (cityList != null) {
			cityList.finish();
		} else {
			AppPreferences2 prefs = AppPreferences2.getInstance(shareTraffic);
			prefs.setEnableWifiCollect(shareTraffic.choiceAllowed);
			if (shareTraffic.choiceNone && !prefs.hasShareTrafficAccepted()) {
				// The terms come first; the setting is saved once they are accepted.
				shareTraffic.dialogShown = true;
				shareTraffic.requestTrafficInfo();
			} else {
				prefs.setShareTrafficSetting(shareTraffic.choiceNone ? "0" : "1");
			}
		}
	}
}
