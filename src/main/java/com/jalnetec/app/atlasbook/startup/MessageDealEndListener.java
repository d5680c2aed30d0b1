/*
 * When a controller finishes a message, this calls the display task's handleMessages again with
 * the same list, so the next message shows or the task ends.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.LogHelper;

class MessageDealEndListener implements DealEndListener {
    final ServerMessageDisplayTask owner;

    MessageDealEndListener(ServerMessageDisplayTask serverMessageDisplayTask) {
        this.owner = serverMessageDisplayTask;
    }

    @Override
    public void onMessageDealEnd() {
        LogHelper.Logger.debug(owner, "[onMessageDealEnd]");
        owner.handleMessages(owner.serverMessages);
    }
}
