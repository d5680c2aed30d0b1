/*
 * Non-retained task that waits before queuing a city sync. prepare starts a timer whose
 * SyncStartTask fires after 5000 ms, reloads shared data and starts a second timer. That timer's
 * SyncCompleteTask fires 1500 ms later, enqueues a CityDataSyncTask, marks this task prepared and
 * schedules. execute and cancel both stop the two timers, and execute also completes the task.
 */
package com.jalnetec.app.atlasbook.mainmenu.tasks;

import com.jalnetec.app.atlasbook.mainmenu.MainMenuPage;
import com.jalnetec.app.atlasbook.mainmenu.TaskManager;
import com.jalnetec.app.util.LogHelper;

import java.util.Timer;

public class DelayedTask extends MainMenuPage {
    private Timer timer;
    /**
     * Package-visible so that SyncStartTask can create the second timer and store it here.
     */
    Timer syncTimer;

    public DelayedTask() {
        setRetainable(false);
        setPriority(4);
    }

    @Override
    protected void prepare(final TaskManager callback) {
        LogHelper.Logger.debug(this, "[prepare]");
        this.timer = new Timer("asyncTasksTimer");
        this.timer.schedule(new SyncStartTask(this, callback), 5000);
    }

    @Override
    protected void execute(TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[start]");
        // The waits are over, so both timer threads are released. The task ends and lets the manager pick the next one.
        if (this.timer != null) {
            this.timer.cancel();
        }
        if (this.syncTimer != null) {
            this.syncTimer.cancel();
        }
        setStatus(STATUS_COMPLETE);
        taskManager.schedule();
    }

    @Override
    public void cancel(TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[cancel]");
        super.cancel(taskManager);
        if (this.timer != null) {
            this.timer.cancel();
        }
        if (this.syncTimer != null) {
            this.syncTimer.cancel();
        }
    }
}
