package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Cancelling a download in progress: the city list's sync (request 90002, then the list closes,
 * having nothing to show) or the share traffic screen's message download (Back cancels request
 * 5004 and closes the screen).
 */
class DownloadCancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnKeyListener {

	final CityListActivity cityList;

	final ShareTrafficSetting shareTraffic;

	DownloadCancelListener(CityListActivity activity) {
		this.cityList = activity;
		this.shareTraffic = null;
	}

	DownloadCancelListener(ShareTrafficSetting activity) {
		this.cityList = null;
		this.shareTraffic = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (cityList != null) {
			AppContext.getInstance().sendRequest(90002, null, null);
			cityList.finish();
		} else {
			cancelMessages();
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && shareTraffic != null) {
			cancelMessages();
			return true;
		}
		return false;
	}

	private void cancelMessages() {
		AppContext.getInstance().sendRequest(5004, null, shareTraffic.serverListener);
		shareTraffic.dialogShown = false;
		shareTraffic.finish();
	}
}
