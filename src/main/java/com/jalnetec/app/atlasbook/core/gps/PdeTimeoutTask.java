/*
 * Scheduled by startTimeout for 30 s later; if it runs, the PDE stayed silent, and it calls
 * onPdeFailure on the Timer's thread.
 */
package com.jalnetec.app.atlasbook.core.gps;

import com.jalnetec.app.util.LogHelper.Logger;

import java.util.TimerTask;

class PdeTimeoutTask extends TimerTask {

    final PdeWorkerThread worker;

    PdeTimeoutTask(PdeWorkerThread worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        Logger.error(this, "did not hear back from PDE within 30s");
        worker.onPdeFailure();
    }
}
