/*
 * Shows the checking-updates dialog; ServerStatusListener posts it for status 4.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class ShowProgressDialogRunnable implements Runnable {
    final ServerStatusListener holder;

    ShowProgressDialogRunnable(ServerStatusListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.activity.showDialog(MainViewActivity.DIALOG_CHECKING_UPDATES);
    }
}
