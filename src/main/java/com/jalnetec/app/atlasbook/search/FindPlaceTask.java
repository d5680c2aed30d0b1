/*
 * Handles the reply to a place lookup for FavoriteDetailActivity. It shows the same
 * finding-address progress text, takes dialog ids from activity.mapDialogId(state), and passes a
 * LocationItem result's location to setPlaceLocation.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.LocationItem;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.alvedor.SCHI535.R;

class FindPlaceTask extends com.jalnetec.app.atlasbook.commonui.AsyncRequestHandler
{
    final FavoriteDetailActivity  activity;

    FindPlaceTask(FavoriteDetailActivity activity)
    {
        super(activity, activity.handler);
        this.activity = activity;
    }

    @Override
    protected String buildProgressText(int i, int percent)
    {
        // A percent of 0 or less gives the plain text; a percent of 25 gives the text, the
        // ellipsis and "25%".
        if (percent <= 0)
            return (new StringBuilder()).append(context.getString(R.string.IDS_FINDING_ADDRESS)).append(context.getString(R.string.IDS_ELLIPSIS)).toString();
        else
            return (new StringBuilder()).append(context.getString(R.string.IDS_FINDING_ADDRESS)).append(context.getString(R.string.IDS_ELLIPSIS)).append(percent).append("%").toString();
    }

    @Override
    protected void onResult(int i, CallbackResult result)
    {
        LocationItem item = (LocationItem)result;
        // complete is called before setPlaceLocation, so the task is already finished when the
        // activity receives the location.
        complete();
        activity.setPlaceLocation(item.getLocation());
    }

    @Override
    protected void onStateChanged(int state)
    {
        activity.showDialog(activity.mapDialogId(state));
    }

    @Override
    protected void onStateFinished(int state)
    {
        activity.removeDialog(activity.mapDialogId(state));
    }

    @Override
    protected void doCancel()
    {
        activity.saveButton.setEnabled(true);
        // Cancelling re-enables save and sends request 8037 with no arguments.
        AppContext.from(activity).sendRequest(8037, null, this);
    }
}
