/*
 * ServerMessageDisplayTask.showMessage hands this to runOnUiThread; calling showDialog there makes
 * the controller load on the UI thread.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.LogHelper;

class ShowMessageRunnable implements Runnable {
    final ServerMessageDisplayTask owner;

    ShowMessageRunnable(ServerMessageDisplayTask serverMessageDisplayTask) {
        this.owner = serverMessageDisplayTask;
    }

    @Override
    public void run() {
        LogHelper.Logger.debug(owner, "[showMessage]showMessageDialog");
        owner.showDialog();
    }
}
