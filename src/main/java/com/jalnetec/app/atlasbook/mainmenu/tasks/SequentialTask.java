/*
 * Hosts two startup steps within the main-menu task lifecycle. Completion of the first step moves
 * the task to prepared and asks the saved manager to schedule. Completion of the second step marks
 * the task complete. Task cancellation is forwarded to the current step, and pause reaches only a
 * DownloadTask.
 */
package com.jalnetec.app.atlasbook.mainmenu.tasks;

import android.app.Activity;

import com.jalnetec.app.atlasbook.mainmenu.MainMenuPage;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.mainmenu.TaskManager;
import com.jalnetec.app.atlasbook.startup.DownloadTask;
import com.jalnetec.app.atlasbook.startup.PrepareTask;
import com.jalnetec.app.atlasbook.startup.StartupTask;
import com.jalnetec.app.atlasbook.startup.TaskHost;
import com.jalnetec.app.util.LogHelper;

/**
 * Runs a PrepareTask in prepare and a DownloadTask in execute, one at a time. runningTask tells
 * complete(StartupTask) which of the two finished.
 */
public class SequentialTask extends MainMenuPage implements TaskHost {
    private StartupTask runningTask;
    /**
     * Manager stored in prepare; complete uses it to schedule once the PrepareTask finishes.
     */
    private TaskManager callback;

    public SequentialTask() {
        this.setPriority(5);
        this.setRetainable(false);
    }

    @Override
    public void schedule(StartupTask startupTask) {
    }

    @Override
    protected void prepare(final TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[prepare]");
        this.callback = taskManager;
        final PrepareTask prepareTask = new PrepareTask(this, false);
        // runningTask is set before execute() starts the step, so a completion reported during
        // execute() is already attributed to the PrepareTask.
        this.runningTask = prepareTask;
        prepareTask.execute();
    }

    @Override
    public void abort() {
    }

    @Override
    public void cancel(StartupTask startupTask) {
    }

    @Override
    protected void execute(final TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[start]");
        this.setStatus(STATUS_RUNNING);
        final DownloadTask downloadTask = new DownloadTask(this);
        // Each execute builds a fresh DownloadTask, so a second execute starts a new step instead
        // of resuming the old one.
        this.runningTask = downloadTask;
        downloadTask.execute();
    }

    @Override
    public void complete(final StartupTask startupTask) {
        // The finished step is judged by runningTask, not by the argument. Any other step type
        // leaves the status unchanged.
        LogHelper.Logger.debug(this, "[onTaskComplete]runningTask:" + this.runningTask.getClass().getName());
        if (this.runningTask instanceof PrepareTask) {
            this.setStatus(STATUS_PREPARED);
            this.callback.schedule();
        } else if (this.runningTask instanceof DownloadTask) {
            this.setStatus(STATUS_COMPLETE);
        }
    }

    @Override
    public void cancel(final TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[cancel]");
        super.cancel(taskManager);
        // The current step, prepare or download, receives onCancel; before prepare there is none.
        if (this.runningTask != null) {
            this.runningTask.onCancel();
        }
    }

    @Override
    public Activity getActivity() {
        LogHelper.Logger.debug(this, "[getActivity]");
        return this.getMainViewActivity();
    }

    @Override
    public void fail(StartupTask startupTask) {
    }

    @Override
    public void pause(final TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[pause]");
        super.pause(taskManager);
        // During the PrepareTask only the base pause runs.
        if (this.runningTask instanceof DownloadTask) {
            ((DownloadTask) this.runningTask).pause();
        }
    }

    @Override
    public boolean canExecute(final TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[beforeStartIntercept]");
        final MainViewActivity mainViewActivity = this.getMainViewActivity();
        boolean isMainViewIdle;
        if (mainViewActivity == null) {
            LogHelper.Logger.error(this, "[beforeStartIntercept]activity is null!");
            isMainViewIdle = false;
        } else {
            LogHelper.Logger.debug(this, "[beforeStartIntercept]isMainViewIdle:" + mainViewActivity.isMainViewIdle());
            isMainViewIdle = mainViewActivity.isMainViewIdle();
        }
        return isMainViewIdle;
    }

    @Override
    public void onFinished() {
    }
}
