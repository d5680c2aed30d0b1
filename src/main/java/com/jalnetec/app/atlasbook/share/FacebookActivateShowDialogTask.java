/*
 * Runnable that asks its FacebookActivateActivity to show dialog 3927450 each time it is run.
 */
package com.jalnetec.app.atlasbook.share;

class FacebookActivateShowDialogTask implements Runnable
{
    final FacebookActivateActivity activity;

    FacebookActivateShowDialogTask(FacebookActivateActivity owner)
    {
        activity = owner;
    }

    @Override
    public void run()
    {
        activity.showDialog(3927450);
    }
}
