package com.jalnetec.app.atlasbook.singlesearch;

/**
 * Once the window has the focus, the box takes it and the keyboard opens on it.
 */
class FocusGainedTask implements Runnable
{
    final SingleSearchActivity activity;

    FocusGainedTask(SingleSearchActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        if (activity.activityVisible && activity.searchText != null) {
            activity.searchText.requestFocus();
            activity.inputMethodManager.showSoftInput(activity.searchText, 0);
        }
    }
}
