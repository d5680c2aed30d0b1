/*
 * Runs on a new thread started by ServerMessageController.confirmInBackground and sends the user's
 * answer for the controller's message. The result and the unchanged action code go back through
 * postConfirmResult to the main-looper handler.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.LogHelper;

class ConfirmTask implements Runnable {
    final boolean accept;
    final int actionCode;
    final ServerMessageController controller;

    ConfirmTask(ServerMessageController controller, boolean accept, int actionCode) {
        this.controller = controller;
        this.accept = accept;
        this.actionCode = actionCode;
    }

    @Override
    public void run() {
        String action = null;
        if (this.accept) {
            action = "accept";
        } else {
            action = "decline";
        }
        if (this.controller.message.confirm(action)) {
            // Saving the ID of an accepted type 1 message is what lets load skip that message next
            // time, through isEulaVersionMatch.
            if (this.accept && this.controller.message.getType() == 1) {
                AppPreferences2.getInstance(AppContext.getInstance().getContext()).setEulaVersion(this.controller.message.getID());
            }
            if (!this.accept) {
            }
            this.controller.postConfirmResult(true, this.actionCode);
            return;
        }
        LogHelper.Logger.debug(this, "onConfirmMessage= false");
        this.controller.postConfirmResult(false, this.actionCode);
    }
}
