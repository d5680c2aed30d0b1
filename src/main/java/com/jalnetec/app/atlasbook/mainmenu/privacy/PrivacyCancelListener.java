package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;

/**
 * Back on a privacy dialog. On a progress dialog the check is cancelled (0); on a prompt the
 * request hears that the user backed out (7).
 */
class PrivacyCancelListener implements DialogInterface.OnCancelListener {
    final PrivacyManager manager;
    final int status;

    PrivacyCancelListener(PrivacyManager manager, int status) {
        this.manager = manager;
        this.status = status;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.status == 0) {
            this.manager.cancel();
        }
        this.manager.report(this.status);
    }
}
