/*
 * Follows a current-location lookup for FavoriteDetailActivity, using the activity's handler. The
 * progress text is built from the finding-address string. State changes show or remove activity
 * dialogs whose id is the state number. A CurrentLocationRequest result hands its location to
 * startReverseGeocode.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.CurrentLocationRequest;
import com.jalnetec.app.atlasbook.core.message.PoiLocationRequest;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.alvedor.SCHI535.R;

class FindAddressTask extends com.jalnetec.app.atlasbook.commonui.AsyncRequestHandler
{
    final FavoriteDetailActivity  activity;

    FindAddressTask(FavoriteDetailActivity activity)
    {
        super(activity, activity.handler);
        this.activity = activity;
    }

    @Override
    protected String buildProgressText(int i, int percent)
    {
        // Zero or negative progress shows no percentage. For example, percent = 40 appends "40%"
        // after the ellipsis.
        if (percent <= 0)
            return (new StringBuilder()).append(context.getString(R.string.IDS_FINDING_ADDRESS)).append(context.getString(R.string.IDS_ELLIPSIS)).toString();
        else
            return (new StringBuilder()).append(context.getString(R.string.IDS_FINDING_ADDRESS)).append(context.getString(R.string.IDS_ELLIPSIS)).append(percent).append("%").toString();
    }

    @Override
    protected void onResult(int i, CallbackResult result)
    {
        // The result must be a CurrentLocationRequest; the cast throws ClassCastException for any
        // other type.
        CurrentLocationRequest request = (CurrentLocationRequest)result;
        activity.startReverseGeocode(request.getLocation());
        // complete runs after the reverse geocode has started, whereas FindPlaceTask calls
        // complete before it passes on its result.
        complete();
    }

    @Override
    protected void onStateChanged(int state)
    {
        // The state number is used directly as the dialog id, with no mapping.
        activity.showDialog(state);
    }

    @Override
    protected void onStateFinished(int state)
    {
        activity.removeDialog(state);
    }

    @Override
    protected void doCancel()
    {
        // Cancelling re-enables save and sends request 8036, which stops the location lookup.
        activity.saveButton.setEnabled(true);
        // The request carries a PoiLocationRequest of radius 6, and this task is its callback.
        PoiLocationRequest locationRequest = new PoiLocationRequest();
        locationRequest.setRadius(6);
        AppContext.from(activity).sendRequest(8036, new Object[] {
            locationRequest
        }, this);
    }
}
