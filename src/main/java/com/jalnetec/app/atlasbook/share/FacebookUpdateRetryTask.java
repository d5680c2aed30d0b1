package com.jalnetec.app.atlasbook.share;

class FacebookUpdateRetryTask implements Runnable
{
    final FacebookUpdateClickListener host;

    FacebookUpdateRetryTask(FacebookUpdateClickListener owner)
    {
        host = owner;
    }

    /**
     * Running this cancels the activity's current operation rather than starting a new one.
     */
    @Override
    public void run()
    {
        host.activity.cancel();
    }
}
