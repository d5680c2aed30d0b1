/*
 * Posted by ShortcutCreateClickListener one second after a valid click. It removes dialog 2, the
 * one that click showed, then finishes the activity and lets it exit to the home screen if that
 * was requested.
 */
package com.jalnetec.app.atlasbook;

class ShortcutDismissRunnable implements Runnable {
    final ShortcutCreateClickListener clickListener;

    ShortcutDismissRunnable(ShortcutCreateClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.activity.removeDialog(2);
        clickListener.activity.finish();
        clickListener.activity.exitToHomeIfRequested();
    }
}
