/*
 * Retry handler that restarts setup by calling the activity's startSetup; the clicked dialog is
 * not touched here.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final MainViewActivity activity;

    RetryClickListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.startSetup();
    }
}
