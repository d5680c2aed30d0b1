/*
 * First timer step of DelayedTask, fired 5000 ms after prepare. It resets and reloads the main
 * view's shared data, then creates the second timer on DelayedTask and schedules SyncCompleteTask
 * to run 1500 ms later. Without an activity it logs and stops, so the second step never runs and
 * this chain never marks the task prepared.
 */
package com.jalnetec.app.atlasbook.mainmenu.tasks;

import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.mainmenu.TaskManager;
import com.jalnetec.app.util.LogHelper;

import java.util.Timer;

class SyncStartTask extends AbstractTimerAction {
    final DelayedTask delayedTask;
    final TaskManager callback;

    SyncStartTask(DelayedTask delayedTask, TaskManager taskManager) {
        super(delayedTask);
        this.delayedTask = delayedTask;
        this.callback = taskManager;
    }

    @Override
    public void runStep() {
        MainViewActivity mainViewActivity = this.delayedTask.getMainViewActivity();
        if (mainViewActivity == null) {
            LogHelper.Logger.error(this.delayedTask, "[prepare]activity is null!");
            return;
        }
        mainViewActivity.getSharedData().reset();
        mainViewActivity.getSharedData().reload();
        this.delayedTask.syncTimer = new Timer("eCMSyncTimer");
        this.delayedTask.syncTimer.schedule(new SyncCompleteTask(this), 1500);
    }
}
