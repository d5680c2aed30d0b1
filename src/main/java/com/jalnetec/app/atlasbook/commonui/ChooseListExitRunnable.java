/*
 * Posted as a Runnable; when run, it asks the activity to show its dialog with id 3927450.
 */
package com.jalnetec.app.atlasbook.commonui;

/**
 * Runnable that shows the activity's exit dialog (3927450).
 */
class ChooseListExitRunnable implements Runnable {
    final LocWizardChooseListActivity activity;

    ChooseListExitRunnable(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDialog(3927450);
    }
}
