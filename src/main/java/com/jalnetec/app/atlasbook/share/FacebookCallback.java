/*
 * Turns the outcome of a request made for PlaceMsgShareActivity into handler messages and
 * follow-up actions. Every outcome first checks activity.loginPending, which ShareBackKeyListener
 * sets on back-key-down. With the flag set, the outcome sends message 1 and clears the flag
 * without going further. Without it, an API error stores its text and sends message 7. A file, I/O
 * or URL error sends message 1 and, when retryOnFailure is set, calls loginToFacebook again. A
 * response holding all permissions triggers a follow-up request, and an initialized activity then
 * finishes.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.facebook.FacebookApiError;
import com.jalnetec.app.util.facebook.RequestListener;
import com.jalnetec.app.util.LogHelper.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class FacebookCallback implements RequestListener
{

    /**
     * When true, the failure and no-permission paths also call loginToFacebook.
     */
    final boolean retryOnFailure;
    final PlaceMsgShareActivity activity;
    
    FacebookCallback(PlaceMsgShareActivity activity, boolean retryOnFailure)
    {
        this.activity = activity;
        this.retryOnFailure = retryOnFailure;
    }

    @Override
    public void onFacebookError(FacebookApiError e, Object state)
    {
        Logger.error(activity, (new StringBuilder()).append("onFacebookError: ").append(e).toString());
        // A back-key cancel turns an API error into a plain close via message 1. Otherwise
        // e.getMessage() is kept in errorMessage before message 7, which shows dialog 7 and
        // finishes an initialized activity.
        if(activity.loginPending)
        {
            activity.handler.sendEmptyMessage(1);
            activity.loginPending = false;
        } else
        {
            activity.errorMessage = e.getMessage();
            activity.handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void onFileNotFound(FileNotFoundException e, Object state)
    {
        Logger.error(activity, (new StringBuilder()).append("onFileNotFoundException: ").append(e).toString());
        // Message 1 is sent before the flag check, so it goes out whatever the flag. A pending
        // cancel only clears loginPending and suppresses the login retry.
        activity.handler.sendEmptyMessage(1);
        if(activity.loginPending)
            activity.loginPending = false;
        else
        if(retryOnFailure)
            activity.loginToFacebook();
    }

    @Override
    public void onIOError(IOException e, Object state)
    {
        Logger.error(activity, (new StringBuilder()).append("IOException: ").append(e).toString());
        // Same handling as onFileNotFound: message 1 always, then either clear the cancel flag or
        // retry the login if allowed.
        activity.handler.sendEmptyMessage(1);
        if(activity.loginPending)
            activity.loginPending = false;
        else
        if(retryOnFailure)
            activity.loginToFacebook();
    }

    @Override
    public void onMalformedUrl(MalformedURLException e, Object state)
    {
        Logger.error(activity, (new StringBuilder()).append("onMalformedURLException: ").append(e).toString());
        // Same handling as onFileNotFound: message 1 always, then either clear the cancel flag or
        // retry the login if allowed.
        activity.handler.sendEmptyMessage(1);
        if(activity.loginPending)
            activity.loginPending = false;
        else
        if(retryOnFailure)
            activity.loginToFacebook();
    }

    @Override
    public void onResponse(String response, Object state)
    {
        Logger.error(activity, (new StringBuilder()).append("response: ").append(response).toString());
        // Message 1 is sent for every response, so a showing progress dialog is removed before the
        // flag and permissions are examined.
        activity.handler.sendEmptyMessage(1);
        if(activity.loginPending)
        {
            activity.loginPending = false;
        } else
        {
            // The update (11001), or before Facebook is activated the activation (11002), runs
            // only when the response carries the needed permissions. Its arguments come from the
            // launching intent, and clean_wizard defaults to true.
            if(PlaceMsgShareActivity.hasAllPermissions(response))
                AppContext.with(activity).execute(AppPreferences2.getInstance(activity).isFacebookActivated() ? 11001 : 11002, new Object[] {
                    Boolean.valueOf(activity.getIntent().getBooleanExtra("clean_wizard", true)), activity.getIntent().getStringExtra("msg_content"), activity.getIntent().getStringExtra("LOC_WIZARD_TYPE")
                }, null);
            else
            {
                Logger.error(activity, "No Permissions!");
                // A response missing permissions starts the login again only when this callback
                // was built with retryOnFailure; otherwise it is just logged.
                if(retryOnFailure)
                    activity.loginToFacebook();
            }
            // Reached after either permission branch but never with loginPending set, so a
            // cancelled outcome leaves the activity open.
            if(activity.initialized)
                activity.finish();
        }
    }
}
