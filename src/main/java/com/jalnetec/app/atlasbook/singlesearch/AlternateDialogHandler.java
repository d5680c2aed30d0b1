package com.jalnetec.app.atlasbook.singlesearch;

import android.os.Handler;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.message.LocationRequest;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;

/**
 * Receives the geocode of a chosen contact address (request 8003) and hands the cached matches
 * to the screen.
 */
class AlternateDialogHandler extends SingleSearchDialogHandler
{
    final SingleSearchActivity owner;

    AlternateDialogHandler(SingleSearchActivity owner, Handler handler)
    {
        super(owner, handler);
        this.owner = owner;
    }

    /**
     * A location request in mode 6 (request 8045) stops the geocode.
     */
    @Override
    public void cancel()
    {
        if (isActive()) {
            setActive(false);
            LocationRequest request = new LocationRequest();
            request.setMode(6);
            AppContext.getInstance().sendRequest(8045, new Object[] { request }, this);
        }
        removeDialog(DIALOG_PROGRESS);
    }

    @Override
    protected void handleResult(int requestId, CallbackResult result)
    {
        owner.onContactCacheReady((CacheEvent) result);
    }
}
