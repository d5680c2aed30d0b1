package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.CurrentLocationRequest;
import com.jalnetec.app.atlasbook.core.message.PoiLocationRequest;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.alvedor.SCHI535.R;

/**
 * Handles the address lookup for the favorite screen, using each state id directly as the dialog
 * id to show and remove.
 */
class FindAddressTask extends com.jalnetec.app.atlasbook.commonui.AsyncRequestHandler
{
    final FavoriteDetailActivity  activity;

    FindAddressTask(FavoriteDetailActivity favoritedetailactivity)
    {
        super(favoritedetailactivity, favoritedetailactivity.handler);
        activity = favoritedetailactivity;
    }

    @Override
    protected String buildProgressText(int i, int j)
    {
        // Zero or negative progress shows no percentage. For example, j = 40 appends "40%" after
        // the ellipsis.
        if (j <= 0)
            return (new StringBuilder()).append(context.getString(R.string.IDS_FINDING_ADDRESS)).append(context.getString(R.string.IDS_ELLIPSIS)).toString();
        else
            return (new StringBuilder()).append(context.getString(R.string.IDS_FINDING_ADDRESS)).append(context.getString(R.string.IDS_ELLIPSIS)).append(j).append("%").toString();
    }

    @Override
    protected void onResult(int i, CallbackResult callbackresult)
    {
        CurrentLocationRequest currentlocationrequest = (CurrentLocationRequest)callbackresult;
        // The found location is applied before complete(), the reverse of the order in
        // FindPlaceTask.
        activity.startReverseGeocode(currentlocationrequest.getLocation());
        complete();
    }

    @Override
    protected void onStateChanged(int i)
    {
        activity.showDialog(i);
    }

    @Override
    protected void onStateFinished(int i)
    {
        activity.removeDialog(i);
    }

    @Override
    protected void doCancel()
    {
        // Cancelling re-enables save and sends request 8036, which stops the location lookup.
        activity.saveButton.setEnabled(true);
        PoiLocationRequest poilocationrequest = new PoiLocationRequest();
        poilocationrequest.setRadius(6);
        AppContext.from(activity).sendRequest(8036, new Object[] {
            poilocationrequest
        }, this);
    }
}
