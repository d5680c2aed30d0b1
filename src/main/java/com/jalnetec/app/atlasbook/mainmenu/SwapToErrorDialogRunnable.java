package com.jalnetec.app.atlasbook.mainmenu;

class SwapToErrorDialogRunnable implements Runnable {
    final ServerStatusListener holder;

    SwapToErrorDialogRunnable(ServerStatusListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Used for status 5; removes progress dialog 1008, then shows dialog 1011.
        this.holder.activity.removeDialog(1008);
        this.holder.activity.showDialog(1011);
    }
}
