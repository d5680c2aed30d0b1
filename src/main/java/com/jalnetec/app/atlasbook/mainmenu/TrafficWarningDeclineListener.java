package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

/**
 * No on the traffic feedback warning: the QA log is cleared without an upload and the app shuts
 * down.
 */
class TrafficWarningDeclineListener implements DialogInterface.OnClickListener {
    final MainViewActivity activity;

    TrafficWarningDeclineListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.removeDialog(MainViewActivity.DIALOG_TRAFFIC_WARNING);
        this.activity.clearQaAndShutdown();
    }
}
