/*
 * When run, has the single search screen show dialog 3927450. Nothing is shown until run is
 * called.
 */
package com.jalnetec.app.atlasbook.singlesearch;

/**
 * Shows the exit dialog.
 */
class ExitListener implements Runnable
{
    final SingleSearchActivity activity;

    ExitListener(SingleSearchActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.showDialog(3927450);
    }
}
