package com.jalnetec.app.atlasbook.mainmenu.task;

/**
 * Closes the dialog the activity last built for the privacy check, then shows dialogId unless it
 * is 0.
 */
class ProgressDialogRunnable implements Runnable {
    final ProgressTask task;
    final int dialogId;

    ProgressDialogRunnable(ProgressTask task, int dialogId) {
        this.task = task;
        this.dialogId = dialogId;
    }

    @Override
    public void run() {
        this.task.owner.clearDialog();
        if (this.dialogId != 0) {
            this.task.owner.showDialogSafely(this.dialogId);
        }
    }
}
