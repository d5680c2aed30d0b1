/*
 * Click handler that closes the main activity and passes its shutdown and restart flags on to the
 * app context.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final MainViewActivity activity;

    ExitConfirmListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        // Command 4003 gets shutdownRequested boxed as its only argument; 4022, with the activity,
        // follows only when a restart was requested.
        AppContext.from(this.activity).execute(4003, new Object[]{Boolean.valueOf(this.activity.shutdownRequested)}, null);
        if (this.activity.restartRequested) {
            AppContext.from(this.activity).execute(4022, new Object[]{this.activity}, null);
        }

    }
}
