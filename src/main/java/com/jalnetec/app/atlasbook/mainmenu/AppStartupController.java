/*
 * Drives startup for the main activity. startServices initializes the app context, queues a
 * SequentialTask and issues command 100001, in that order. startUnlessExiting starts a sync unless
 * the launch intent asks for shutdown or restart.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.mainmenu.tasks.SequentialTask;

public class AppStartupController {
    private MainViewActivity activity;
    private volatile boolean running = false;
    private boolean pendingRestart = false;

    public AppStartupController(MainViewActivity activity) {
        this.activity = activity;
    }

    private void showStartupPrompt() {
        (new SyncManager(this.activity)).startSync();
    }

    public void startServices() {
        AppContext.getInstance().getInitializer().initialize();
        AppContext.getInstance().getTaskQueue().enqueue(new SequentialTask());
        AppContext.getInstance().execute(100001, null, null);
    }

    public void setPendingRestart(boolean pendingRestart) {
        this.pendingRestart = pendingRestart;
    }

    public void startUnlessExiting() {
        // Both extras read as false when the intent has no extras, so a plain launch starts the
        // sync.
        if (!LaunchIntentHelper.isShutdownRequested(this.activity) && !LaunchIntentHelper.isRestartRequested(this.activity)) {
            this.showStartupPrompt();
        }

    }

    public boolean isPendingRestart() {
        return this.pendingRestart;
    }

    public boolean isRunning() {
        return this.running;
    }
}
