/*
 * Runnable that authorizes Facebook again with the publish-stream permission. It uses the shared
 * session from FacebookSessionHolder and the activity reached through the owning operation
 * listener, and it hands the outcome to FacebookUpdateRequestCallback.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.FacebookPermissions;
import com.jalnetec.app.util.facebook.FacebookSession;

class FacebookUpdateErrorTask implements Runnable
{
    final FacebookUpdateOperationListener host;

    FacebookUpdateErrorTask(FacebookUpdateOperationListener owner)
    {
        host = owner;
    }

    @Override
    public void run()
    {
        FacebookSession session = FacebookSessionHolder.getSession("YOUR_FACEBOOK_APP_ID");
        session.authorize(host.activity, FacebookPermissions.publishStreamPermission, new FacebookUpdateRequestCallback(this));
    }
}
