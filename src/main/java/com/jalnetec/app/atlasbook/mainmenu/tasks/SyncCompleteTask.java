/*
 * Second timer step, scheduled 1500 ms after SyncStartTask runs. It queues a new CityDataSyncTask,
 * marks the owning DelayedTask prepared and asks the saved manager to schedule. Exceptions are
 * caught and logged by the base run.
 */
package com.jalnetec.app.atlasbook.mainmenu.tasks;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.mainmenu.Task;

class SyncCompleteTask extends AbstractTimerAction {
    final SyncStartTask parent;

    SyncCompleteTask(SyncStartTask syncStartTask) {
        super(syncStartTask.delayedTask);
        this.parent = syncStartTask;
    }

    @Override
    public void runStep() {
        AppContext.getInstance().getTaskQueue().enqueue(new CityDataSyncTask());
        this.parent.delayedTask.setStatus(Task.STATUS_PREPARED);
        this.parent.callback.schedule();
    }
}
