package com.jalnetec.app.atlasbook.share;

class FacebookUpdateRetryTask implements Runnable
{
    final FacebookUpdateClickListener host;

    FacebookUpdateRetryTask(FacebookUpdateClickListener owner)
    {
        host = owner;
    }

    /**
     * Posts the update once the location privacy question is answered.
     */
    @Override
    public void run()
    {
        host.activity.postToFacebook();
    }
}
