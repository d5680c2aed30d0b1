/*
 * Same dialog swap as SwapProgressDialogRunnable, checking-updates out and request-failed in,
 * posted by ServerStatusListener for status 5.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class SwapToErrorDialogRunnable implements Runnable {
    final ServerStatusListener holder;

    SwapToErrorDialogRunnable(ServerStatusListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.activity.removeDialog(MainViewActivity.DIALOG_CHECKING_UPDATES);
        this.holder.activity.showDialog(MainViewActivity.DIALOG_REQUEST_FAILED);
    }
}
