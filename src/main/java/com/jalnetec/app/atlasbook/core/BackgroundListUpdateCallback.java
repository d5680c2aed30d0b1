/*
 * Handles the reply to the background list update that FeatureManager.handleErrorWithRefresh sends
 * with message 70004. It switches on the result code. Code 1 closes the current dialog and opens
 * either a not-available notice or a yes/no prompt that leads to the bundle list. Codes 3, 4 and 5
 * act only when silent is false, codes 0, 2 and 6 are ignored, and any other code is logged.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.alvedor.SCHI535.R;

class BackgroundListUpdateCallback implements ResultCallback2 {

    final FeatureManager owner;
    final NBException error;
    final Context context;
    /**
     * Set from the isShowBillingError argument. When true, the billing error, subscription check
     * and processing error branches all do nothing.
     */
    final boolean silent;

    BackgroundListUpdateCallback(FeatureManager context, NBException exp, Context context2,
            boolean isShowBillingError) {
        this.owner = context;
        this.error = exp;
        this.context = context2;
        this.silent = isShowBillingError;
    }
    
    @Override
    public void onResult(int source, int what, Object[] params) {
        String errMsg = null;
        switch (what) {
        case 1:
            DialogHelper.dismiss();
            errMsg = ErrorMessages.getErrorMessage(this.error);
            // The notice replaces the prompt only when an error exists, no bundle records are
            // loaded and the code is 4299 or 4277. For example, code 4299 with an empty record
            // list takes this branch, while the same code with one bundle gets the prompt.
            if (this.error != null && this.owner.hasNoBundles()
                    && (this.error.getErrorCode() == 4299
                    || this.error.getErrorCode() == 4277)) {
                DialogHelper.showDialog(AppContext.getInstance().getContext()
                        .getString(R.string.IDS_THIS_FEATURE_IS_NOT_AVAILABLE),
                        0, R.string.IDS_OK, new FeatureUnavailableDialogListener(this));
            } else {
                Logger
                        .debug(owner, "[doBackgroundListUpdateAndProcessError]errMsg:"
                                + errMsg);
                DialogHelper.showDialog(errMsg, R.string.IDS_YES,
                        R.string.IDS_NO, new BundleListDialogListener(this));
            }
            break;
        case 3:
            if (!this.silent) {
                DialogHelper.dismiss();
                // params[1] must hold an NBException, or the cast throws.
                owner.showBillingError(context, (NBException) params[1]);
            }
            break;
        case 0:
        case 2:
        case 6:
            break;
        case 4:
            if (!this.silent) {
                this.owner.validateSubscription(0);
            }
            break;
        case 5:
            if (!this.silent) {
                DialogHelper.dismiss();
                owner.showProcessingError(context);
            }
            break;
        default:
            Logger.error(this, "Undefined switch case.");
            break;
        }
    }
}
