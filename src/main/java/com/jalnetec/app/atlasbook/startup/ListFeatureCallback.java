/*
 * Receives the result of ListFeatureTask's request 70012. Success goes to onSuccess. Statuses 3
 * and 5 store an NBException in the task and still complete it, so PurchaseTask later finds the
 * error through getError and shows it. Statuses 0, 2, 4 and 6 leave the task waiting.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;

class ListFeatureCallback implements ResultCallback2 {

    final ListFeatureTask owner;

    ListFeatureCallback(ListFeatureTask task) {
        this.owner = task;
    }

    @Override
    public void onResult(int requestID, int status,
            final Object[] results) {
        Logger.error(this, "[doListFeature][onStatusChanged]status:" + status);
        switch (status) {
        case 1:
            owner.onSuccess(results);
            break;
        case 3:
            // The error object is expected at results[1]; its inner exception, if any, is traced
            // to the log.
            owner.error = (NBException) results[1];
            Exception t = owner.error.getInnerException();
            if (t != null) {
                Logger.debug(owner, "Tracing the stack for gbb error");
                Logger.trace(t);
            }
            owner.getHost().complete(owner);
            break;
        case 0:
            // Do nothing
            break;
        case 5:
            // Status 5 carries no exception, so one is built with code 2002, as LicenseCallback
            // does for the same status.
            owner.error = new NBException(2002);
            owner.getHost().complete(owner);
            break;
        case 2:
            // Do nothing
            break;
        case 4:
            // Do nothing
            break;
        case 6:
            // Do nothing
            break;
        default:
            Logger.error(this, "Undefined switch case.");
            break;
        }
    }
}
