/*
 * Maps codes posted to a ServerMessageController's main-looper handler to actions. Code 1000
 * closes the progress dialog and notifies the listener, and 2000 confirms as accept. Codes 3000
 * and 4000 both decline but keep their own code. Other codes are ignored.
 */
package com.jalnetec.app.atlasbook.startup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ControllerHandler extends Handler {
    final ServerMessageController controller;

    ControllerHandler(ServerMessageController serverMessageController, Looper looper) {
        super(looper);
        this.controller = serverMessageController;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1000) {
            this.controller.dismissDialog();
            this.controller.listener.onMessageDealEnd();
        } else if (msg.what == 2000) {
            this.controller.confirmInBackground(true, 2000);
        } else if (msg.what == 3000) {
            this.controller.confirmInBackground(false, 3000);
        } else if (msg.what == 4000) {
            this.controller.confirmInBackground(false, 4000);
        }
    }
}
