/*
 * Runnable whose only action is the static UiUtils.resetToastFlag call, so it can be posted to run
 * later.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.UiUtils;

class ResetToastRunnable implements Runnable {
    final MenuController controller;

    ResetToastRunnable(MenuController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        UiUtils.resetToastFlag();
    }
}
