/*
 * Keeps one process-wide FacebookSession. getSession creates it on the first call and then returns
 * that same instance, ignoring the appId of later calls. clearSession drops it, so the next
 * getSession builds a new one.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.util.facebook.FacebookSession;

public class FacebookSessionHolder
{
    private static FacebookSession sessionInstance;

    public FacebookSessionHolder()
    {
    }

    public static void clearSession()
    {
        sessionInstance = null;
    }

    public static synchronized FacebookSession getSession(String appId)
    {
        if (sessionInstance == null)
            sessionInstance = new FacebookSession(appId);
        return sessionInstance;
    }
}
