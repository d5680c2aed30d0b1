package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

/**
 * OK on the upload error: the shutdown goes on without the upload.
 */
class ExitClickListener implements DialogInterface.OnClickListener {
    final MainViewActivity activity;

    ExitClickListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.shutdownAfterQa();
    }
}
