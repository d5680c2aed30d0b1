/*
 * Replaces the checking-updates dialog with the request-failed dialog; ServerStatusListener posts
 * it for status 3, before showing the error.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class SwapProgressDialogRunnable implements Runnable {
    final ServerStatusListener holder;

    SwapProgressDialogRunnable(ServerStatusListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.activity.removeDialog(MainViewActivity.DIALOG_CHECKING_UPDATES);
        this.holder.activity.showDialog(MainViewActivity.DIALOG_REQUEST_FAILED);
    }
}
