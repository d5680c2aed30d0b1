/*
 * Task host that runs two startup steps in sequence within the main-menu task lifecycle. prepare
 * starts a ServerMsgDownloadTask; when it completes, the task becomes prepared and asks the
 * manager to schedule. execute then runs a ServerMessageDisplayTask built from the download step,
 * and its completion marks the task complete. runningTask records the current step and steers
 * complete, cancel and pause. A step reporting cancellation calls AppNavigator.shutdownApp.
 */
package com.jalnetec.app.atlasbook.mainmenu.tasks;

import android.app.Activity;

import com.jalnetec.app.atlasbook.mainmenu.MainMenuPage;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.mainmenu.TaskManager;
import com.jalnetec.app.atlasbook.startup.ServerMessageDisplayTask;
import com.jalnetec.app.atlasbook.startup.ServerMsgDownloadTask;
import com.jalnetec.app.atlasbook.startup.StartupTask;
import com.jalnetec.app.atlasbook.startup.TaskHost;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LogHelper;

public class CompositeTask extends MainMenuPage implements TaskHost {
    private MainViewActivity activity;
    /**
     * The current step. It is null until prepare has started the download step.
     */
    private StartupTask runningTask;
    /**
     * Manager saved in prepare. complete uses it to schedule after the download step, and the
     * no-argument pause uses it too.
     */
    private TaskManager callback;
    private ServerMessageDisplayTask updateTask;
    /**
     * Kept after it finishes because the display step is constructed from it.
     */
    private ServerMsgDownloadTask prepareTask;

    public CompositeTask() {
        setRetainable(true);
        setPriority(5);
    }

    @Override
    public void schedule(StartupTask startupTask) {
    }

    @Override
    protected void prepare(TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[prepare]");
        this.callback = taskManager;
        this.activity = getMainViewActivity();
        // Without an activity no step starts and the status is left as it was.
        if (this.activity == null) {
            LogHelper.Logger.error(this, "[prepare]activity is null!");
            return;
        }
        this.prepareTask = new ServerMsgDownloadTask(this);
        this.prepareTask.execute();
        // complete(StartupTask) identifies the finished step through runningTask, which is
        // assigned here after execute() returns.
        this.runningTask = this.prepareTask;
    }

    @Override
    public void abort() {
    }

    @Override
    public void cancel(StartupTask startupTask) {
        LogHelper.Logger.debug(this, "[onTaskBreak]");
        AppNavigator.shutdownApp(this.activity);
    }

    @Override
    protected void execute(TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[start]");
        setStatus(STATUS_RUNNING);
        // If execute runs again, the display step built earlier is made current and executed again
        // instead of building a new one.
        if (this.updateTask != null) {
            this.runningTask = this.updateTask;
            this.updateTask.execute();
            return;
        }
        this.updateTask = new ServerMessageDisplayTask(this, this.prepareTask);
        this.runningTask = this.updateTask;
        this.updateTask.execute();
    }

    @Override
    public void complete(StartupTask startupTask) {
        LogHelper.Logger.debug(this, "[onTaskComplete]runningTask:" + this.runningTask.getClass().getName());
        if (this.runningTask instanceof ServerMsgDownloadTask) {
            setStatus(STATUS_PREPARED);
            this.callback.schedule();
        } else if (this.runningTask instanceof ServerMessageDisplayTask) {
            setStatus(STATUS_COMPLETE);
        }
    }

    @Override
    public void cancel(TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[cancel]");
        super.cancel(taskManager);
        // After the base cancel, whichever step is current receives onCancel.
        if (this.runningTask != null) {
            this.runningTask.onCancel();
        }
    }

    @Override
    public Activity getActivity() {
        LogHelper.Logger.debug(this, "[getActivity]");
        return getMainViewActivity();
    }

    @Override
    public void fail(StartupTask startupTask) {
    }

    @Override
    public void pause(TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[pause]getStatus:" + getStatus());
        super.pause(taskManager);
        // Only the display step is paused; during the download step only the base pause runs.
        if (this.runningTask != null && (this.runningTask instanceof ServerMessageDisplayTask)) {
            ((ServerMessageDisplayTask) this.runningTask).pause();
        }
    }

    @Override
    public boolean canExecute(TaskManager taskManager) {
        boolean idle;
        LogHelper.Logger.debug(this, "[beforeStartIntercept]");
        MainViewActivity mainViewActivity = getMainViewActivity();
        if (mainViewActivity == null) {
            LogHelper.Logger.error(this, "[beforeStartIntercept]activity is null!");
            idle = false;
        } else {
            LogHelper.Logger.debug(this, "[beforeStartIntercept]isMainViewIdle:" + mainViewActivity.isMainViewIdle());
            idle = mainViewActivity.isMainViewIdle();
        }
        return idle;
    }

    /**
     * Pauses through the manager saved in prepare, which is null before prepare has run.
     */
    public void pause() {
        LogHelper.Logger.debug(this, "[pause()]getStatus:" + getStatus());
        pause(this.callback);
    }

    @Override
    public void onFinished() {
    }
}
