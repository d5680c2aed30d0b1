package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.message.LocationRequest;
import com.alvedor.SCHI535.R;

/**
 * Request handler for the airport search and the address lookup of the
 * choose list screen.
 */
class AddressLookupTask extends AsyncRequestHandler {

    final LocWizardChooseListActivity activity;

    AddressLookupTask(LocWizardChooseListActivity activity) {
        super(activity, activity.handler);
        this.activity = activity;
    }

    @Override
    protected void onProgressStart(int mask) {
        // Without a pending airport search, progress shows the finding-address text and sets
        // STATE_PROGRESS. Otherwise default handling applies.
        if (!activity.pendingSearch) {
            progressText = context.getString(R.string.IDS_FINDING_ADDRESS)
                    + context.getString(R.string.IDS_ELLIPSIS);
            if (dialog != null) {
                dialog.setMessage(progressText);
            }
            setState(STATE_PROGRESS);
        } else {
            super.onProgressStart(mask);
        }
    }

    @Override
    public void onResult(int requestId, CallbackResult result) {
        // pendingSearch routes the result to showAirportResult or showAddressResult. Both paths cast to
        // CacheEvent, so any other result type throws ClassCastException.
        if (activity.pendingSearch) {
            activity.showAirportResult((CacheEvent) result);
        } else {
            activity.showAddressResult((CacheEvent) result);
        }
    }

    /**
     * State numbers double as dialog ids. A state change shows that dialog, and finishing removes
     * it so it is built anew next time.
     */
    @Override
    public void onStateChanged(int state) {
        activity.showDialog(state);
    }

    @Override
    public void onStateFinished(int state) {
        activity.removeDialog(state);
    }

    /**
     * With progress 40, the message is the finding-address text, the ellipsis, then "40%". Without
     * a dialog nothing changes.
     */
    protected void updateProgress(int progress) {
        if (dialog != null) {
            progressText = context.getString(R.string.IDS_FINDING_ADDRESS)
                    + context.getString(R.string.IDS_ELLIPSIS) + progress
                    + "%";
            dialog.setMessage(progressText);
        }
    }

    /**
     * Cancelling sends a LocationRequest in mode 6 through the same searchCallback.
     */
    @Override
    public void doCancel() {
        LocationRequest lr = new LocationRequest();
        lr.setMode(6);
        AppContext.get(activity).sendRequest(
                8045,
                new Object[] { lr }, activity.searchCallback);
    }

}
