/*
 * Shows the update-available dialog after ServerStatusListener has stored the message's text,
 * title and URL on the activity.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class ShowMessageDialogRunnable implements Runnable {
    final ServerStatusListener holder;

    ShowMessageDialogRunnable(ServerStatusListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.activity.showDialog(MainViewActivity.DIALOG_UPDATE_AVAILABLE);
    }
}
