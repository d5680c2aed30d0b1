/*
 * Shows the up-to-date dialog when the server result holds no information message of type 3.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class ShowNoMessageDialogRunnable implements Runnable {
    final ServerStatusListener holder;

    ShowNoMessageDialogRunnable(ServerStatusListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.activity.showDialog(MainViewActivity.DIALOG_UP_TO_DATE);
    }
}
