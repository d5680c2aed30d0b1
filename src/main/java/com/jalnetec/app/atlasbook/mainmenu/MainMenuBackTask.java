package com.jalnetec.app.atlasbook.mainmenu;

/**
 * Back on the main screen. A map page may take it, to cancel its request or leave its list;
 * otherwise the app goes to the background and keeps running. Priority 0 lets it run ahead of
 * background work.
 */
class MainMenuBackTask extends MainMenuPage {

    MainMenuBackTask() {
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
        if (activity != null) {
            MainViewPage page = activity.currentPage;
            if (!(page instanceof MapResultsController) || !((MapResultsController) page).handleBackPressed()) {
                activity.moveTaskToBack(true);
            }
        }
        setStatus(STATUS_COMPLETE);
    }
}
