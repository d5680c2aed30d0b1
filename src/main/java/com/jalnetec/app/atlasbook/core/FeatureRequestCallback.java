/*
 * Receives the server's reply to the request that FeatureManager.requestFeatureAsync sends with
 * message 70012. Code 1 runs requestFeature again with callbackMode 2, so a kind 1 feature without
 * bundles shows the fallback instead of asking again. Codes 3 and 5 store the error on the manager
 * and show its message. Code 4 starts subscription validation. The progress dialog is closed, and
 * validation started, only when mode is 0.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.feature.Feature2;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;

class FeatureRequestCallback implements ResultCallback2 {

    final FeatureManager owner;

    final int mode;

    final Feature2 feature;

    /**
     * Holds the checked argument of requestFeatureAsync and is passed back to requestFeature as
     * checked.
     */
    final boolean silent;

    final String[] regions;

    FeatureRequestCallback(FeatureManager This, int mode, Feature2 feature,
            boolean silent, String[] regions) {
        this.owner = This;
        this.mode = mode;
        this.feature = feature;
        this.silent = silent;
        this.regions = regions;
    }

    @Override
    public void onResult(int source, int what, Object[] object) {
        switch (what) {
        case 1:
            if (mode == 0) {
                DialogHelper.dismiss();
            }
            this.owner.requestFeature(this.feature, this.silent, this.regions,
                    2);
            break;
        case 0:
        case 2:
        case 6:
            break;
        case 3:
            // object[1] must be an NBException; code 5 instead takes its exception from an
            // ErrorRequest in object[0].
            this.owner.lastException = (NBException) object[1];
            if (mode == 0) {
                DialogHelper.dismiss();
            }
            DialogHelper.showDialog(ErrorMessages
                    .getErrorMessage(this.owner.lastException), com.alvedor.SCHI535.R.string.IDS_OK, 0, new PurchaseErrorDialogListener(this));
            break;
        case 5:
            if (mode == 0) {
                DialogHelper.dismiss();
            }
            this.owner.lastException = ((ErrorRequest) object[0]).getException();
            DialogHelper.showDialog(ErrorMessages
                    .getErrorMessage(this.owner.lastException), com.alvedor.SCHI535.R.string.IDS_OK, 0, new PurchaseRetryDialogListener(this));
            break;
        case 4:
            if (mode == 0) {
                this.owner.validateSubscription(30100);
            }
            break;
        default:
            Logger.error(this, "Undefined switch case.");
            break;
        }
    }
}
