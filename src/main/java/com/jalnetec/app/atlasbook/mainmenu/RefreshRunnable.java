/*
 * Runnable wrapper around the menu controller's refresh, so the refresh can be posted and run
 * later.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class RefreshRunnable implements Runnable {
    final MainMenuController owner;

    RefreshRunnable(MainMenuController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.refresh();
    }
}
