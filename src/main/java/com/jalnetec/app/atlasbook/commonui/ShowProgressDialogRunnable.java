package com.jalnetec.app.atlasbook.commonui;

/**
 * Runnable that shows dialog 3927450 of the activity.
 */
class ShowProgressDialogRunnable implements Runnable {
    final LocWizardChooseListActivity activity;

    ShowProgressDialogRunnable(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    /**
     * The dialog is shown only when this Runnable runs, so it can be posted to run later.
     */
    @Override
    public void run() {
        activity.showDialog(3927450);
    }
}
