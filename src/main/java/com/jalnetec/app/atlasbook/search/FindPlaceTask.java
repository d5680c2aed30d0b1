package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.LocationItem;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.alvedor.SCHI535.R;

/**
 * Handles the place lookup for the favorite screen. Unlike FindAddressTask, it maps states to
 * dialog ids through mapDialogId.
 */
class FindPlaceTask extends com.jalnetec.app.atlasbook.commonui.AsyncRequestHandler
{
    final FavoriteDetailActivity  activity;

    FindPlaceTask(FavoriteDetailActivity favoritedetailactivity)
    {
        super(favoritedetailactivity, favoritedetailactivity.handler);
        activity = favoritedetailactivity;
    }

    @Override
    protected String buildProgressText(int i, int j)
    {
        if (j <= 0)
            return (new StringBuilder()).append(context.getString(R.string.IDS_FINDING_ADDRESS)).append(context.getString(R.string.IDS_ELLIPSIS)).toString();
        else
            return (new StringBuilder()).append(context.getString(R.string.IDS_FINDING_ADDRESS)).append(context.getString(R.string.IDS_ELLIPSIS)).append(j).append("%").toString();
    }

    @Override
    protected void onResult(int i, CallbackResult callbackresult)
    {
        LocationItem locationitem = (LocationItem)callbackresult;
        // complete() runs before the place is applied, the reverse of FindAddressTask.
        complete();
        activity.setPlaceLocation(locationitem.getLocation());
    }

    @Override
    protected void onStateChanged(int i)
    {
        // Show and remove both go through mapDialogId, so each state removes the same dialog it
        // showed.
        activity.showDialog(activity.mapDialogId(i));
    }

    @Override
    protected void onStateFinished(int i)
    {
        activity.removeDialog(activity.mapDialogId(i));
    }

    @Override
    protected void doCancel()
    {
        // Cancelling re-enables save and sends request 8037 with no arguments.
        activity.saveButton.setEnabled(true);
        AppContext.from(activity).sendRequest(8037, null, this);
    }
}
