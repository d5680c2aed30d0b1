/*
 * Runnable that asks the activity to show the managed dialog with id 3927450 when run.
 */
package com.jalnetec.app.atlasbook.navigation;

class ShowDialogRunnable implements Runnable
{

    final NavigationMainActivity activity;

    ShowDialogRunnable(NavigationMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.showDialog(3927450);
    }
}
