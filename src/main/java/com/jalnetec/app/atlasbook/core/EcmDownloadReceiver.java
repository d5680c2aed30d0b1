/*
 * Pauses or resumes the ECM download when a notification action broadcast arrives. It reads the
 * download controller's status and the stored paused flag, then dispatches one of two app actions.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.util.LogHelper.Logger;

/**
 * Pauses or resumes the ECM download when the notification action is received.
 */
class EcmDownloadReceiver extends BroadcastReceiver {
    final NotificationController controller;

    EcmDownloadReceiver(NotificationController controller) {
	this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	if (intent.getAction().equals("com.nim.internal.ecmaction")) {
	    // When the controller holds no ECM notification, the broadcast is ignored.
	    if (null == controller.ecmNotification) {
		return;
	    }

	    // Status 2 with the paused flag set leads to action 90004, logged as a resume. Status 1
	    // with the flag clear leads to 90003, logged as a pause. Any other combination is only
	    // logged.
	    if (AppContext.fromContext(context).getEcmDownloadController().getDownloadStatus() == 2
		    && AppPreferences2.getInstance(context).isEcmPaused()) {
		AppContext.fromContext(context).handleAction(90004, null, null);
		Logger.info("NotificationController",
			"ECMNotification resume download");
	    } else if (AppContext.fromContext(context).getEcmDownloadController().getDownloadStatus() == 1
		    && !AppPreferences2.getInstance(context).isEcmPaused()) {
		AppContext.fromContext(context).handleAction(90003, null, null);
		Logger.info("NotificationController",
			"ECMNotification pause download");
	    } else {
		Logger
			.verbose("NotificationController",
				"no handle case for the download status");
	    }
	    return;
	}
    }
}
