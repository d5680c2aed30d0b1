/*
 * When the activity has an action waiting, swaps in a privacy manager built for dialogType,
 * cancelling the old manager's location request first, then refetches the dialog controller and
 * reapplies the privacy state.
 */
package com.jalnetec.app.atlasbook.commonui;

class ActivityRefreshRunnable implements Runnable {

    final BaseActivity activity;
    final int dialogType;

    ActivityRefreshRunnable(BaseActivity activity, int dialogType) {
        this.activity = activity;
        this.dialogType = dialogType;
    }

    public void run() {
        if (activity.pendingAction != null) {
            if (activity.privacyManager != null)
                activity.cancelLocationRequest();
            activity.privacyManager = activity.createPrivacyManager(dialogType);
            activity.dialogController = activity.getDialogController();
            activity.applyPrivacyState();
        }
    }
}
