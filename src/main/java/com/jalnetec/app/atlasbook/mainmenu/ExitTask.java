package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.AppNavigator;

/**
 * Exit from a menu. On the main screen the exit question (1006) is asked; from another screen,
 * such as the map, the app exits through the main screen's shutdown.
 */
class ExitTask extends MainMenuPage {

    ExitTask() {
        setPriority(0);
    }

    @Override
    protected void prepare(TaskManager manager) {
        setStatus(STATUS_PREPARED);
    }

    @Override
    protected void execute(TaskManager manager) {
        setStatus(STATUS_RUNNING);
        MainViewActivity activity = getMainViewActivity();
        if (activity != null && activity.isVisible()) {
            activity.showDialog(MainViewActivity.DIALOG_CONFIRM_EXIT);
        } else {
            AppNavigator.exitApp(AppContext.getInstance().getContext());
        }
        setStatus(STATUS_COMPLETE);
    }
}
