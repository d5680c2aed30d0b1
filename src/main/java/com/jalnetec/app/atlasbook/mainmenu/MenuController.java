package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;

/**
 * Task that brings outside work, such as an app-to-app request, to the main screen. While one is
 * queued, the map page starts without its own location, no navigation session is resumed, and a
 * running app-to-app request completes once the task is prepared or running. The task stays
 * running until that request completes it.
 */
public class MenuController extends MainMenuPage {

    /**
     * The context is the task's data until the task manager hands it the main screen.
     */
    public MenuController(Context context) {
        setData(context);
    }

    /**
     * Ends the task with the status given (5, complete): the request that queued it is done.
     */
    public void hide(int status) {
        setStatus(status);
    }

    /**
     * Ends the task as hide does, when the request hands on to the map and the home screen is the
     * map page.
     */
    public void hideForMap(int status) {
        hide(status);
    }

    @Override
    protected void prepare(TaskManager manager) {
        setStatus(STATUS_PREPARED);
    }

    @Override
    protected void execute(TaskManager manager) {
        setStatus(STATUS_RUNNING);
        MainViewActivity activity = getMainViewActivity();
        if (activity != null) {
            activity.runOnUiThread(new ResetToastRunnable(this));
        }
    }
}
