/*
 * Forwards dismissal of the progress dialog built in AsyncRequestHandler.showProgress to the
 * owner's onDismissed hook.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnDismissListener {

    final AsyncRequestHandler owner;

    ProgressDismissListener(AsyncRequestHandler owner) {
        this.owner = owner;
    }

    public void onDismiss(DialogInterface dialog) {
        owner.onDismissed();
    }
}
