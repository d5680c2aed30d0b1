/*
 * Ties the privacy check's start to its progress dialog, so the manager's start runs each time
 * that dialog appears on screen.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;

/**
 * Starts the check when its progress dialog shows.
 */
class PrivacyShowListener implements DialogInterface.OnShowListener {
    final PrivacyManager manager;

    PrivacyShowListener(PrivacyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        this.manager.start();
    }
}
