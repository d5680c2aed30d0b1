/*
 * Runs the app's startup as a queue of StartupTask objects, one at a time, for the launching
 * activity. doStart keeps the first activity, posts UI setup to its UI thread and starts a thread.
 * That thread has StartupTaskBuilder fill the queue through schedule and then calls onFinished,
 * which starts the first task. Each task reports back through complete, which checks that it is
 * the current task and runs the next one; through fail, which puts it back at the head; or through
 * cancel, which finishes the activity and clears all state. When the queue empties, startup is
 * marked complete in the app state and the pending activity is cancelled.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.feature.BundlePriceListActivity;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.atlasbook.startup.StartupTask;
import com.jalnetec.app.atlasbook.startup.StartupTaskBuilder;
import com.jalnetec.app.atlasbook.startup.TaskHost;
import com.jalnetec.app.atlasbook.startup.TaskListener;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.AppTestLogger;
import com.jalnetec.app.util.LogHelper.Analytics;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBGlobalListener;

import java.util.LinkedList;

public class StartupController implements TaskHost {

    /**
     * Raw LinkedList of StartupTask used as a queue: schedule appends, fail pushes to the front
     * and runNextTask polls the head.
     */
    private LinkedList taskQueue = new LinkedList();

    private boolean startupDone = false;
    /**
     * The activity that started the current run. While it is set, a later doStart finishes its own
     * activity instead of starting again.
     */
    TaskListener activity;
    /**
     * Set to the first activity in doStart and replaced by each later caller. getActivity returns
     * it, and runNextTask cancels it when the queue empties.
     */
    private TaskListener pendingActivity;
    private StartupTask currentTask;

    final void initStartup(Activity activity, int requestId) {
        StartupTaskBuilder.addTasks(requestId, this);
    }

    private void initSettings() {
        // Outside test mode the QA log preference is forced off first, so analytics start only in
        // test mode with that preference on.
        if (!DebugFlags.isTestModeEnabled()) {
            AppPreferences2.getInstance(
                    AppContext.getInstance().getContext().getApplicationContext())
                    .setUsingQaLog(false);
        }
        if (AppPreferences2.getInstance(
                AppContext.getInstance().getContext().getApplicationContext()).isUsingQaLog()) {
            Analytics.start();
        }
    }

    /**
     * Returns to the state before doStart: an empty queue, no current task, startup marked not
     * complete, and a reset session and global state. Clearing activity lets the next doStart
     * begin a fresh run.
     */
    private void resetState() {
        taskQueue.clear();
        currentTask = null;
        startupDone = false;
        AppContext.getInstance().getAppState().setStartupComplete(startupDone);
        AppContext.getInstance().getSession().reset();
        AppGlobalState.reset();
        activity = null;
    }

    private void runNextTask() {
        if (taskQueue.isEmpty()) {
            startupDone = true;
            AppContext.getInstance().getAppState().setStartupComplete(startupDone);
            pendingActivity.cancel();
            pendingActivity = null;
            if(activity != null) {
                ((Activity) activity).finish();
                activity = null;
            }
            currentTask = null;
            Logger.info(this, "startup complete");
        } else {
            // poll removes the head. A NullPointerException from a task is logged and startup is
            // then cancelled, so it never hangs and no task's check is skipped.
            currentTask = (StartupTask) taskQueue.poll();
            if (currentTask != null) {
                Logger.info("startup", currentTask + " is executing...");
                try
                {
                    AppTestLogger.markStart(currentTask.getClass().toString());
                    currentTask.execute();
                }
                catch ( NullPointerException e )
                {
                    Logger.warn("startup","Exception: ");
                    e.printStackTrace();
                    cancel(currentTask);
                }
            }
        }
    }

    void removeListener() {
        NBGlobalListener listener = StartupTaskBuilder.getListener();
        if (listener != null) {
            AppContext.getInstance().getEnvironment().getNbContext()
                    .removeNBGlobalListener(listener);
        }
    }

    /**
     * rtn[0] must be the calling activity and implement TaskListener, and rtn[1] must be the
     * Integer request id that StartupThreadRunnable reads. The first call starts everything; a
     * call during an active run records the new activity and finishes it.
     */
    public void doStart(int requestId, Object[] rtn, ResultCallback2 callback) {
        Logger.info(this, "doStart");
        Logger.info(this,
                "StartupController" + rtn[0].getClass().toString());
        if(activity == null) {
            activity = (TaskListener) rtn[0];
            this.pendingActivity = this.activity;
            initSettings();
            ((Activity) this.activity).runOnUiThread(new UiInitRunnable(this));
            new Thread(new StartupThreadRunnable(this, rtn)).start();
        } else {
            pendingActivity = (TaskListener) rtn[0];
            ((Activity)pendingActivity).finish();
        }
    }

    @Override
    public void schedule(StartupTask task) {
        taskQueue.add(task);
    }

    @Override
    public void abort() {
        if (currentTask != null) {
            currentTask.onCancel();
        }
    }

    void showPriceList(int requestId, Object[] rtn, ResultCallback2 callback) {
        BundlePriceListActivity bundlePriceList = (BundlePriceListActivity) rtn[0];
        // Once startup is done the price list is cancelled. Before that, the tertiary flag is set
        // and a pending dialog is shown.
        if(startupDone) {
            bundlePriceList.cancel();
        } else {
            FeatureState.setTertiaryFlag(true);
            bundlePriceList.showPendingDialog();
        }
    }

    @Override
    public void cancel(StartupTask task) {
        if (activity != null)
        {
            activity.finish();
        }

        resetState();
    }

    @Override
    public void complete(StartupTask task) {
        // A completion from any task other than the current one is only logged, so a late or
        // duplicate complete cannot move the queue forward.
        if (currentTask == task) {
            AppTestLogger.markEnd(currentTask.getClass().toString());
            runNextTask();
        } else {
            Logger.error(this,
                    "Running task and finished task did not match");
        }
    }

    @Override
    public Activity getActivity() {
        return (Activity) pendingActivity;
    }

    @Override
    public void fail(StartupTask task) {
        // The failed task goes back to the head, so it is the next one polled. No task is started
        // from here.
        taskQueue.addFirst(task);
    }

    void finishStartup()
    {
        Activity activity = (Activity) this.activity;
        // Before startup completes, state is reset and the activity is finished unless it is
        // already finishing. After completion the whole app is shut down through AppNavigator.
        if(!startupDone){
            resetState();
            if(activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } else {
            AppNavigator.shutdownApp(activity);
        }
    }

    public void resumeCurrentTask() {
        if (currentTask != null) {
            currentTask.onDone();
        }
    }

    @Override
    public void onFinished() {
        // StartupThreadRunnable calls this after initStartup has queued the tasks. retry is
        // invoked on the activity before the first task runs.
        activity.retry();
        runNextTask();
    }
}
