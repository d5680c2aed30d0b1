/*
 * Removes the checking-updates dialog once ServerStatusListener has a server message result to
 * show.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class RemoveProgressDialogRunnable implements Runnable {
    final ServerStatusListener holder;

    RemoveProgressDialogRunnable(ServerStatusListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.activity.removeDialog(MainViewActivity.DIALOG_CHECKING_UPDATES);
    }
}
