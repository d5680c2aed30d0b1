/*
 * Keeps a list of scheduled StartupTasks for an Activity and runs them on request. schedule adds a
 * task and complete removes it. runAll and onFinished execute each task over a copy of the list,
 * and an exception from one task is logged while the rest still run. cancelAll calls onDone on
 * each pending task but leaves the list as it is. abort, cancel and fail do nothing.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;

import com.jalnetec.app.atlasbook.startup.StartupTask;
import com.jalnetec.app.atlasbook.startup.TaskHost;
import com.jalnetec.app.util.LogHelper.Logger;

import java.util.ArrayList;
import java.util.Iterator;

/*
 *  Default Task Host Implementation
 */

public class DefaultTaskHost implements TaskHost {

    /**
     * Raw list: duplicates are kept, and complete removes only the first equal entry.
     */
    private ArrayList tasks = new ArrayList();

    private Activity activity;

    public DefaultTaskHost(Activity activity) {
        this.activity = activity;
    }

    public void runAll() {
        onFinished();
    }

    @Override
    public void schedule(StartupTask task) {
        tasks.add(task);
    }

    @Override
    public void abort() {

    }

    @Override
    public void cancel(StartupTask task) {

    }

    @Override
    public void complete(StartupTask task) {
        tasks.remove(task);

    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void fail(StartupTask task) {

    }

    public void cancelAll() {
        StartupTask task = null;
        Logger.debug(this, "[cancel]");
        // Looping over a copy lets tasks change the list during the loop without a
        // ConcurrentModificationException.
        ArrayList prepareTasks = (ArrayList) tasks.clone();
        if (!prepareTasks.isEmpty()) {
            Iterator iterator = prepareTasks.iterator();
            while (iterator.hasNext()) {
                task = (StartupTask) iterator.next();
                task.onDone();
                Logger.debug(this, "[cancel]cancelTask:" + task.getClass().toString());
            }
        }
    }

    @Override
    public void onFinished() {
        StartupTask task = null;
        ArrayList prepareTasks = (ArrayList) tasks.clone();

        if (prepareTasks == null || prepareTasks.isEmpty()) {
            return;
        }

        Iterator iterator = prepareTasks.iterator();
        while (iterator.hasNext()) {
            try {
                task = (StartupTask) iterator.next();
                Logger.debug(this, "[executeTask]executeTask:" + task.getClass().toString());
                task.execute();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
