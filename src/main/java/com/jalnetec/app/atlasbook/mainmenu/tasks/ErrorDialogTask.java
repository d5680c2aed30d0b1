/*
 * Task that waits for an idle main view, then either shows an error dialog or calls
 * handlePrivacyResult. prepare marks it prepared and schedules straight away. execute completes at
 * once if the session is active. Otherwise it posts ErrorCodeRunnable when setError supplied an
 * error, or ProceedRunnable when none was set. pause clears the activity's dialog.
 */
package com.jalnetec.app.atlasbook.mainmenu.tasks;

import android.app.Activity;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.mainmenu.MainMenuPage;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.mainmenu.TaskManager;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;

public class ErrorDialogTask extends MainMenuPage {
    /**
     * Activity given to the constructor. Both posted runnables call into it.
     */
    BaseActivity activity;
    private NBException error;
    private boolean paused = false;

    public ErrorDialogTask(BaseActivity baseActivity) {
        setRetainable(true);
        setPriority(3);
        this.activity = baseActivity;
    }

    @Override
    protected void prepare(TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[prepare]");
        setStatus(STATUS_PREPARED);
        taskManager.schedule();
    }

    public void setError(NBException error) {
        this.error = error;
    }

    @Override
    protected void execute(TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[start]");
        setStatus(STATUS_RUNNING);
        if (AppContext.getInstance().getSession().isActive()) {
            setStatus(STATUS_COMPLETE);
            return;
        }
        Activity mainViewActivity = getMainViewActivity();
        if (mainViewActivity == null) {
            // With no activity nothing is posted, and the task stays in the running state set
            // above.
            LogHelper.Logger.error(this, "[start]activity is null!");
        } else {
            // Resuming after a pause only clears the flag; the dialog is then posted again as on a
            // first run.
            if (this.paused) {
                this.paused = false;
            }
            if (this.error != null) {
                // The error path posts on the constructor's activity, while the no-error path
                // posts on the main view activity.
                this.activity.runOnUiThread(new ErrorCodeRunnable(this));
            } else {
                mainViewActivity.runOnUiThread(new ProceedRunnable(this));
            }
        }
    }

    @Override
    public void cancel(TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[cancel]");
        super.cancel(taskManager);
    }

    @Override
    public void pause(TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[pause]");
        this.paused = true;
        this.activity.clearDialog();
        super.pause(taskManager);
    }

    @Override
    public boolean canExecute(TaskManager taskManager) {
        LogHelper.Logger.debug(this, "[beforeStartIntercept]");
        MainViewActivity mainViewActivity = getMainViewActivity();
        if (mainViewActivity == null) {
            LogHelper.Logger.error(this, "[beforeStartIntercept]activity is null!");
            return false;
        }
        LogHelper.Logger.debug(this, "[beforeStartIntercept]isMainViewIdle:" + mainViewActivity.isMainViewIdle());
        boolean sessionActive = AppContext.getInstance().getSession().isActive();
        // An active session lets the task run even when the main view is busy, because execute
        // then just completes.
        if (mainViewActivity.isMainViewIdle() || sessionActive) {
            return true;
        }
        return false;
    }
}
