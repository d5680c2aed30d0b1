package com.jalnetec.app.atlasbook.mainmenu.tasks;

import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.mainmenu.TaskManager;
import com.jalnetec.app.util.LogHelper;

import java.util.Timer;

/**
 * First timer step, run 5000 ms after prepare.
 */
class SyncStartTask extends AbstractTimerAction {
    final DelayedTask owner2;
    final TaskManager callback;

    SyncStartTask(DelayedTask delayedTask, TaskManager taskManager) {
        super(delayedTask);
        this.owner2 = delayedTask;
        this.callback = taskManager;
    }

    @Override
    public void run2() {
        MainViewActivity mainViewActivity = this.owner2.getMainViewActivity();
        // With no activity the chain stops here. No second timer is scheduled and the status does
        // not change.
        if (mainViewActivity == null) {
            LogHelper.Logger.error(this.owner2, "[prepare]activity is null!");
            return;
        }
        mainViewActivity.getSharedData().reset();
        mainViewActivity.getSharedData().reload();
        // Kept on the owner so that DelayedTask.cancel can stop it.
        this.owner2.syncTimer = new Timer("eCMSyncTimer");
        this.owner2.syncTimer.schedule(new SyncCompleteTask(this), 1500);
    }
}
