package com.jalnetec.app.atlasbook.mainmenu;

/**
 * Closes the main screen once it is up, for a launch that only had to start the app (the
 * shortcut creation). It waits until the main screen has attached itself to the task manager.
 */
public class NavigationExitRequest extends MainMenuPage {

    public NavigationExitRequest() {
        setPriority(0);
        setRetainable(true);
    }

    @Override
    protected void prepare(TaskManager manager) {
        setStatus(STATUS_PREPARED);
    }

    @Override
    public boolean canExecute(TaskManager manager) {
        return getMainViewActivity() != null;
    }

    @Override
    protected void execute(TaskManager manager) {
        setStatus(STATUS_RUNNING);
        getMainViewActivity().finish();
        setStatus(STATUS_COMPLETE);
    }
}
