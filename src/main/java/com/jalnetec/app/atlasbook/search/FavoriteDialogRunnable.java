/*
 * Wraps showDialog(3927450) on FavoriteDetailActivity in a Runnable, so the dialog appears
 * whenever the runnable is run.
 */
package com.jalnetec.app.atlasbook.search;

class FavoriteDialogRunnable implements Runnable
{
    final FavoriteDetailActivity  activity;

    FavoriteDialogRunnable(FavoriteDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.showDialog(3927450);
    }
}
