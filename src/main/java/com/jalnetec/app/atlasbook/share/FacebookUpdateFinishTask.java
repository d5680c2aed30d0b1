/*
 * Runnable that logs that the result dialog was dismissed and then finishes its
 * FacebookUpdateActivity.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.util.LogHelper.Logger;

class FacebookUpdateFinishTask implements Runnable
{
    final FacebookUpdateActivity activity;

    FacebookUpdateFinishTask(FacebookUpdateActivity owner)
    {
        activity = owner;
    }

    @Override
    public void run()
    {
        Logger.debug(this, "[FacebookUpdateActivity][onCreateDialog]resultDialog was dismissed");
        activity.finish();
    }
}
