/*
 * Runnable that sends empty message 3927450 to the activity's handler, deferring the work to that
 * handler's message queue.
 */
package com.jalnetec.app.atlasbook.share;

class FacebookUpdateExitTask implements Runnable
{
    final FacebookUpdateActivity activity;

    FacebookUpdateExitTask(FacebookUpdateActivity owner)
    {
        activity = owner;
    }

    @Override
    public void run()
    {
        activity.handler.sendEmptyMessage(3927450);
    }
}
