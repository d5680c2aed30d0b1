/*
 * Answers the yes/no prompt from BackgroundListUpdateCallback. Cancel and no only close the
 * dialog, while yes opens the bundle purchase list filtered by the current feature key and that
 * key's country codes.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;
import com.jalnetec.app.util.LogHelper.Logger;

class BundleListDialogListener implements DialogCallback {

    final BackgroundListUpdateCallback parent;

    BundleListDialogListener(BackgroundListUpdateCallback This) {
        this.parent = This;
    }

    @Override
    public void onCancel() {
        DialogHelper.dismiss();
    }

    @Override
    public void onNegative() {
        DialogHelper.dismiss();
    }

    @Override
    public void onPositive() {
        // Bundle Purchase list
        Intent intent = new Intent(this.parent.context,
                BundleListActivity.class);
        intent.putExtra("filter_featureId", FeatureState.getKey());
        // With a null key, only the key and the context class are logged, so no activity starts
        // and the dialog stays open.
        if (FeatureState.getKey() == null) {
            Logger
                    .error(this.parent.owner,
                            "[doBackgroundListUpdateAndProcessError]showAlertDialog");
            Logger.error(this.parent.owner, this.parent.context.getClass()
                    .toString());
        } else {
            intent.putExtra("filter_countrycode",
                    FeatureState.getValues(FeatureState.getKey()));

            // The activity is started from the context held by AppContext; the parent's context
            // only builds the intent.
            AppContext.getInstance().getContext().startActivity(intent);
            DialogHelper.dismiss();
        }
    }

}
