/*
 * Handler that shows the license panel dialog whose id equals each message's what code, so
 * sendEmptyMessage(2) shows dialog 2.
 */
package com.jalnetec.app.atlasbook;

import android.os.Handler;
import android.os.Message;

class LicenseMessageHandler extends Handler {

	final LicensePanelActivity activity;

	LicenseMessageHandler(final LicensePanelActivity aActivity) {

		activity = aActivity;
	}

	@Override
	public void handleMessage(Message aMsg) {
		activity.showDialog(aMsg.what);

	}

}
